/*
 * Restores the fingerprint UI after a lockout by showing fingerprintView and hiding the error
 * text. FingerprintResultListener posts it five seconds after the fifth failure.
 */
package com.hn.prolocker.locker.lock;

import android.view.View;

class FingerprintHintRunnable implements Runnable {

    final FingerprintResultListener owner;

    FingerprintHintRunnable(FingerprintResultListener fingerprintResultListener) {
        this.owner = fingerprintResultListener;
    }

    @Override
    public void run() {
        this.owner.service.fingerprintView.setVisibility(View.VISIBLE);
        this.owner.service.fingerprintErrorView.setVisibility(View.GONE);
    }
}
