package com.hn.prolocker.locker.lock;

import android.view.View;
import android.view.WindowManager;

/**
 * Removes one view from the service's WindowManager when run. It does nothing if either the window
 * manager or the view is null.
 */
class RemoveViewRunnable implements Runnable {

    final LockService service;
    final View view;

    RemoveViewRunnable(LockService lockService, View view) {
        this.service = lockService;
        this.view = view;
    }

    @Override
    public void run() {
        WindowManager windowManager = this.service.windowManager;
        if (!(windowManager == null || this.view == null)) {
            try {
                // WindowManager.removeView throws IllegalArgumentException for a view that is not
                // attached. That exception is ignored, so running this for a view already removed
                // does no harm.
                windowManager.removeView(this.view);
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
