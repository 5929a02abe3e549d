/*
 * Cancel-button handler for the fragment's input dialog: it dismisses fragment.dialog without
 * writing any preference.
 */
package app.intruder.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final AlarmSettingsFragment fragment;

    CancelClickListener(AlarmSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
