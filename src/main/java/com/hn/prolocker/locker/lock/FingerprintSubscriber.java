/*
 * Receives match results from an Rx fingerprint stream and turns them into FingerPrinterView
 * states: 2 on a match, and 1 on a mismatch after incrementing LockService.wrongAttempts.
 */
package com.hn.prolocker.locker.lock;

import rx.Subscriber;
import zwh.com.lib.FPerException;

class FingerprintSubscriber extends Subscriber<Boolean> {
    final LockService service;

    FingerprintSubscriber(LockService lockService) {
        this.service = lockService;
    }

    @Override
    public void onNext(Boolean matched) {
        int state;

        if (matched) {
            state = 2;
        } else {
            this.service.wrongAttempts++;
            state = 1;
        }
        this.service.fingerprintView.setState(state);
    }

    @Override
    public void onError(Throwable error) {
        // Only an FPerException cancels fingerprint scanning. Any other error is ignored.
        if (error instanceof FPerException) {
            this.service.cancelFingerprint();
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // State 3 is left as it is. States 1 and 2 reset to 0, and any other state, for example 0,
        // becomes 3.
        if (this.service.fingerprintView.getState() != 3) {
            this.service.fingerprintView.setState(this.service.fingerprintView.getState() == 2 || this.service.fingerprintView.getState() == 1 ? 0 : 3);
        }
    }
}
