package app.intruder.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final AlarmSettingsFragment fragment;

    BackKeyListener(AlarmSettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Consumes only back, which closes the dialog while it is showing; other keys reach the input.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment.dialog.isShowing()) {
            fragment.dialog.dismiss();
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
