package com.hn.prolocker.locker.lock;

import android.view.animation.Animation;

/**
 * Notifies the service when the hide animation finishes.
 */
class HideAnimationEndListener extends LockService.LockAnimationListener {

    final LockService service;

    HideAnimationEndListener(LockService lockService) {
        this.service = lockService;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.service.onHideAnimationDone();
    }
}
