package com.hn.prolocker.locker.lock;

import android.view.animation.Animation;

/**
 * Marks the lock as shown when its show animation finishes.
 */
class HideAnimationEndListener extends LockService.SimpleAnimationListener {

    final LockService service;

    HideAnimationEndListener(LockService lockService) {
        this.service = lockService;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.service.markShown();
    }
}
