/*
 * Once the camera permission alert is shown, paints its positive button text black. The button is
 * looked up on the stored dialog, not on the callback argument.
 */
package app.intruder.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;

final class ButtonColorListener implements DialogInterface.OnShowListener {

    final AlertDialog dialog;

    ButtonColorListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }
}
