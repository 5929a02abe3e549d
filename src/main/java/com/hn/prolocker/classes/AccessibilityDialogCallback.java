package com.hn.prolocker.classes;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The accessibility dialog's buttons: "activation" opens the accessibility settings, cancel only
 * closes. The dialog does not close by itself (autoDismiss false), so each button closes it.
 */
class AccessibilityDialogCallback extends MaterialDialog.ButtonCallback {
    final Activity activity;

    AccessibilityDialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        dialog.dismiss();
        AppUtils.openAccessibilitySettings(activity);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
    }
}
