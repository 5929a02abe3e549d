package com.hn.prolocker.locker.lock;

/**
 * The lock view is shown first, because the ad container is looked up in its root view.
 */
class InitLockRunnable implements Runnable {

    final LockService service;

    InitLockRunnable(LockService lockService) {
        this.service = lockService;
    }

    @Override
    public void run() {
        this.service.showLockView();
        this.service.loadAdContainer(this.service.rootView);
    }
}
