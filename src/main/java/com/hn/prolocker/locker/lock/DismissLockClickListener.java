/*
 * Click handler that sets the AccessibilityHelper show-once flag to false and dismisses the
 * dialog. It acts the same as DisableLockClickListener.
 */
package com.hn.prolocker.locker.lock;

import android.view.View;

import app.permission.AccessibilityHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.locker.ui.AppController;

class DismissLockClickListener implements View.OnClickListener {

    final MaterialDialog dialog;
    final LockService service;

    DismissLockClickListener(LockService lockService, MaterialDialog dialog) {
        this.service = lockService;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AccessibilityHelper.setShowOnce(AppController.appContext, false);
        this.dialog.dismiss();
    }
}
