/*
 * Ends the lock after an animation completes by posting stopLock through OwnerDelayRunnable,
 * rather than calling it inside the animation callback.
 */
package com.hn.prolocker.locker.lock;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Defers stopLock by posting it to the handler.
 */
class ServiceAnimationEndListener extends LockService.SimpleAnimationListener {
    final LockService service;

    ServiceAnimationEndListener(LockService lockService) {
        this.service = lockService;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // new Handler() uses the current thread's Looper, so stopLock runs there after this
        // callback returns.
        new Handler().post(new OwnerDelayRunnable(this));
    }
}
