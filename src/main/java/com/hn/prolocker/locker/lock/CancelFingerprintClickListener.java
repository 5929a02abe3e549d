/*
 * Click handler that cancels fingerprint scanning on the LockService, then cancels the fingerprint
 * helper's cancellation signal if one is set and clears it.
 */
package com.hn.prolocker.locker.lock;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;

class CancelFingerprintClickListener implements View.OnClickListener {

    final LockService service;

    CancelFingerprintClickListener(LockService lockService) {
        this.service = lockService;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        try {
            this.service.cancelFingerprint();
            if (this.service.fingerprint.mCancellationSignal != null) {
                // The signal is set to null after cancel, so a later click skips it through the
                // null check. Any exception is swallowed.
                this.service.fingerprint.mCancellationSignal.cancel();
                this.service.fingerprint.mCancellationSignal = null;
                Log.i("mCancellationSignal", "LockService 643");
            }
        } catch (Exception e) {

        }
    }
}
