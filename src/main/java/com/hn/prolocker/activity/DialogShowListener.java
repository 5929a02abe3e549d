/*
 * Show listener that colors the positive button of the wrapped alert dialog black.
 */
package com.hn.prolocker.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

final class DialogShowListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;

    DialogShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // An AlertDialog's buttons only exist once the dialog is shown, so this lookup is done in
        // onShow.
        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setTextColor(Color.BLACK);
    }
}
