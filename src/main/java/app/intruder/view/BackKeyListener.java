package app.intruder.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final AlarmSettingsFragment fragment;

    BackKeyListener(AlarmSettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Consumes every key, so only back closes the dialog, and only while it is showing.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment.dialog.isShowing()) {
            fragment.dialog.dismiss();
        }
        return true;
    }
}
