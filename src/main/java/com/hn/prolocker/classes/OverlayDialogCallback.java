package com.hn.prolocker.classes;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The overlay dialog's buttons, whose roles are swapped: the positive one reads "back" and only
 * closes, the negative one reads "activation" and opens the overlay permission setting.
 * finishOnDone is kept as the callers give it; no button finishes the calling activity.
 */
class OverlayDialogCallback extends MaterialDialog.ButtonCallback {
    final boolean finishOnDone;
    final Activity activity;

    OverlayDialogCallback(boolean finishOnDone, Activity activity) {
        this.finishOnDone = finishOnDone;
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
        AppUtils.openOverlaySettings(activity);
    }
}
