/*
 * Click handler that removes the askRecoveryView overlay, clears the reference to it, and gives
 * focus back to the lock's root view.
 */
package com.hn.prolocker.locker.lock;

import android.view.View;

class ClearFirstViewClickListener implements View.OnClickListener {
    final LockService service;

    ClearFirstViewClickListener(LockService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        try {
            if (this.service.askRecoveryView != null) {
                this.service.windowManager.removeView(this.service.askRecoveryView);
            }
            this.service.askRecoveryView = null;
            // Focus is requested again in touch mode too, so the root view gets key events after
            // the overlay is gone. Errors are printed.
            this.service.rootView.setFocusable(true);
            this.service.rootView.setFocusableInTouchMode(true);
            this.service.rootView.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
