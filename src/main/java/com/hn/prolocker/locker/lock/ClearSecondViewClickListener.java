package com.hn.prolocker.locker.lock;

import android.view.View;

/**
 * Closes the recovery view and returns focus to the lock view. Failures are ignored silently.
 */
class ClearSecondViewClickListener implements View.OnClickListener {
    final LockService service;

    ClearSecondViewClickListener(LockService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        try {
            if (this.service.recoveryView != null) {
                this.service.windowManager.removeView(this.service.recoveryView);
            }
            this.service.recoveryView = null;
            this.service.lockView.setFocusable(true);
            this.service.lockView.setFocusableInTouchMode(true);
            this.service.lockView.requestFocus();
        } catch (Exception e) {
        }
    }
}
