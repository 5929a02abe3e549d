package com.hn.prolocker.classes;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

/**
 * The storage dialog's buttons: "activation" asks for the missing permissions (request code 1),
 * cancel only closes.
 */
class StoragePermissionCallback extends MaterialDialog.ButtonCallback {
    final Activity activity;
    final List<String> pendingPermissions;

    StoragePermissionCallback(Activity activity, List<String> pendingPermissions) {
        this.activity = activity;
        this.pendingPermissions = pendingPermissions;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        dialog.dismiss();
        AppUtils.requestStoragePermissions(activity, pendingPermissions);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
    }
}
