/*
 * Click handler that sets the AccessibilityHelper show-once flag to true, dismisses the dialog and
 * opens the system security settings screen.
 */
package com.hn.prolocker.locker.lock;

import android.content.Intent;
import android.view.View;

import app.permission.AccessibilityHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.hn.prolocker.locker.ui.AppController;

class SecuritySettingsClickListener implements View.OnClickListener {

    final MaterialDialog dialog;
    final LockService service;

    SecuritySettingsClickListener(LockService lockService, MaterialDialog dialog) {
        this.service = lockService;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // The flag is set and the dialog dismissed before the launch, so both stay done even
            // if startActivity throws.
            AccessibilityHelper.setShowOnce(AppController.appContext, true);
            this.dialog.dismiss();
            // The action string is the value of Settings.ACTION_SECURITY_SETTINGS.
            Intent startMain = new Intent("android.settings.SECURITY_SETTINGS");
            // NEW_TASK is required because the activity is started from a Service context.
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.service.startActivity(startMain);
        } catch (Exception e) {
            // Any failure here is only logged.
            Crashlytics.log("LOckService Line:1173 crash intent crash in android 6");
        }
    }
}
