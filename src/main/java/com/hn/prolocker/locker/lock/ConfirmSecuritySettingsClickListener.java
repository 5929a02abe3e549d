/*
 * Click handler that sets the AccessibilityHelper show-once flag to true in the application
 * context and dismisses the dialog. Unlike SecuritySettingsClickListener, it opens no settings
 * screen.
 */
package com.hn.prolocker.locker.lock;

import android.view.View;

import app.permission.AccessibilityHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.locker.ui.AppController;

class ConfirmSecuritySettingsClickListener implements View.OnClickListener {

    final MaterialDialog dialog;
    final LockService service;

    ConfirmSecuritySettingsClickListener(LockService lockService, MaterialDialog dialog) {
        this.service = lockService;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AccessibilityHelper.setShowOnce(AppController.appContext, true);
        this.dialog.dismiss();
    }
}
