/*
 * Click handler that removes the recoveryDialogView overlay from the window manager, clears the
 * reference to it, and returns focus to the lock root view. Any exception is ignored without
 * logging.
 */
package com.hn.prolocker.locker.lock;

import android.view.View;

class ClearSecondViewClickListener implements View.OnClickListener {
    final LockService service;

    ClearSecondViewClickListener(LockService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        try {
            if (this.service.recoveryDialogView != null) {
                this.service.windowManager.removeView(this.service.recoveryDialogView);
            }
            this.service.recoveryDialogView = null;
            this.service.rootView.setFocusable(true);
            this.service.rootView.setFocusableInTouchMode(true);
            this.service.rootView.requestFocus();
        } catch (Exception e) {
        }
    }
}
