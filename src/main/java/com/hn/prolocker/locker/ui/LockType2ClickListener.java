/*
 * Click handler for the pattern row of the lock type dialog: it starts LockService lock creation
 * with type 2, then dismisses the dialog.
 */
package com.hn.prolocker.locker.ui;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.locker.lock.LockService;

final class LockType2ClickListener implements View.OnClickListener {
    final Activity activity;
    final MaterialDialog dialog;

    LockType2ClickListener(Activity act, MaterialDialog dlg) {
        activity = act;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        LockService.startCreate(activity, 2);
        dialog.dismiss();
    }
}
