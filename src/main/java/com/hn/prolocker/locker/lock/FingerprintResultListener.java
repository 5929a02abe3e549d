package com.hn.prolocker.locker.lock;

import android.os.Handler;
import android.view.View;

import app.analytics.AnalyticsLogger;
import com.hn.prolocker.R;
import com.hn.prolocker.locker.version.FingerPrinterView;

/**
 * Reacts to fingerprint results from FingerPrinterView. State 2 clears the failure count, unlocks
 * and logs a success. State 1 shows an error, logs a failure, records a wrong attempt and resets
 * the view state to 0.
 */
class FingerprintResultListener implements FingerPrinterView.FingerprintListener {

    final LockService service;

    FingerprintResultListener(LockService lockService) {
        this.service = lockService;
    }

    @Override
    public void onFingerprintResult(int state) {
        if (state == 2) {
            // The count is cleared before unlockAndReset runs.
            this.service.wrongAttempts = 0;
            this.service.unlockAndReset();

            AnalyticsLogger.logConfirmation("confirm_fingerprint", true);
        }
        if (state == 1) {
            this.service.errorView.setText(this.service.getString(R.string.fingerprint_not_detected));

            AnalyticsLogger.logConfirmation("confirm_fingerprint", false);

            this.service.recordWrongAttempt();
            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread that has one, such as the UI thread.
            Handler handler = new Handler();
            this.service.fingerprintView.setState(0);
            // Only exactly 5 triggers the lockout. A count above 5 takes neither branch, so the
            // view and the shared count are left as they are.
            if (this.service.wrongAttempts == 5) {
                this.service.fingerprintView.setVisibility(View.GONE);
                this.service.fingerprintErrorView.setVisibility(View.VISIBLE);
                this.service.fingerprintErrorView.setText(this.service.getString(R.string.fingerprint_is_disabled));

                AnalyticsLogger.logEventWithDefaultContext("fingerprint_lock_disabled");

                // After 5000 ms, FingerprintHintRunnable shows the fingerprint view again and
                // hides the error.
                handler.postDelayed(new FingerprintHintRunnable(this), 5000);
            } else if (this.service.wrongAttempts < 5) {
                // Below 5 failures, the count is mirrored into the shared wrongAttemptCount.
                AppLockService.wrongAttemptCount = this.service.wrongAttempts;
            }
        }
    }
}
