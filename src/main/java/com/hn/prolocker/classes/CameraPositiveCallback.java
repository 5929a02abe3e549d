package com.hn.prolocker.classes;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.locker.ui.AppController;

/**
 * The camera dialog's "activation" button: asks for the camera permission (request code 2).
 */
class CameraPositiveCallback implements MaterialDialog.SingleButtonCallback {

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
        AppUtils.requestCameraPermission(AppController.currentActivity);
    }
}
