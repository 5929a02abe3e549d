/*
 * Cancel button handler for SettingsFragment's fingerprint enrollment dialog: it sets the
 * AccessibilityHelper flag to false, which leaves the fingerprint option off, and dismisses the
 * dialog without opening anything.
 */
package app.intruder.view;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.locker.ui.AppController;

import app.permission.AccessibilityHelper;

class FingerprintCancelListener implements View.OnClickListener {
    final MaterialDialog dialog;
    final SettingsFragment fragment;

    FingerprintCancelListener(SettingsFragment fragment, MaterialDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AccessibilityHelper.setShowOnce(AppController.appContext, false);
        this.dialog.dismiss();
    }
}
