/*
 * Click listener that dismisses the dialog it was given; LockDialogs attaches it to the recovery
 * dialog's cancel button.
 */
package com.hn.prolocker.locker.ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class DismissClickListener implements View.OnClickListener {
    final MaterialDialog dialog;

    DismissClickListener(MaterialDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
