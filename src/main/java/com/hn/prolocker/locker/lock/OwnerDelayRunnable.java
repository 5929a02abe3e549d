/*
 * Calls stopLock on the LockService held by the ServiceAnimationEndListener that posted this
 * runnable.
 */
package com.hn.prolocker.locker.lock;

class OwnerDelayRunnable implements Runnable {

    final ServiceAnimationEndListener owner;

    OwnerDelayRunnable(ServiceAnimationEndListener serviceAnimationEndListener) {
        this.owner = serviceAnimationEndListener;
    }

    @Override
    public void run() {
        this.owner.service.stopLock();
    }
}
