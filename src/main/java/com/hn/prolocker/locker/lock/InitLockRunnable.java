package com.hn.prolocker.locker.lock;

/**
 * Views are set up before the lock view is attached, because attaching uses lockView.
 */
class InitLockRunnable implements Runnable {

    final LockService service;

    InitLockRunnable(LockService lockService) {
        this.service = lockService;
    }

    @Override
    public void run() {
        this.service.setupViews();
        LockService lockService = this.service;
        lockService.attachLockView(lockService.lockView);
    }
}
