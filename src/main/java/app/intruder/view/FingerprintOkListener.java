/*
 * OK button handler for SettingsFragment's fingerprint enrollment dialog: it sets the
 * AccessibilityHelper flag to true, dismisses the dialog and opens the system security settings
 * through the fragment.
 */
package app.intruder.view;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.locker.ui.AppController;

import app.permission.AccessibilityHelper;

class FingerprintOkListener implements View.OnClickListener {
    final MaterialDialog dialog;
    final SettingsFragment fragment;

    FingerprintOkListener(SettingsFragment fragment, MaterialDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AccessibilityHelper.setShowOnce(AppController.appContext, true);
        this.dialog.dismiss();
        // Cleared before leaving for the settings screen, as SettingsFragment does before each of
        // its direct activity launches.
        MainActivity.checkUnlockOnResume = false;
        this.fragment.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
    }
}
