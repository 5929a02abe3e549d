package com.hn.prolocker.classes;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.permission.AppPrefs;

/**
 * The camera dialog's "ignore" button: closes it, and the camera is not asked for again.
 */
class CameraNeutralCallback implements MaterialDialog.SingleButtonCallback {

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        AppPrefs.setCameraPromptDisabled(true);
        dialog.dismiss();
    }
}
