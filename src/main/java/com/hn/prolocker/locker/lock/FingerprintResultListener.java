package com.hn.prolocker.locker.lock;

import android.os.Handler;
import android.view.View;

import app.ui.attrs.analytics.AnalyticsLogger;
import com.hn.prolocker.R;
import com.hn.prolocker.locker.version.FingerPrinterView;

/**
 * State 2 means a match and state 1 means a mismatch, the same values FingerprintSubscriber sets.
 */
class FingerprintResultListener implements FingerPrinterView.FingerprintListener {

    final LockService service;

    FingerprintResultListener(LockService lockService) {
        this.service = lockService;
    }

    @Override
    public void onFingerprintResult(int state) {
        if (state == 2) {
            // The failure count is reset on success.
            this.service.fingerprintFailures = 0;
            this.service.onFingerprintSucceeded();

            AnalyticsLogger.logResult("confirm_fingerprint", true);
        }
        if (state == 1) {
            this.service.fingerprintStatus.setText(this.service.getString(R.string.fingerprint_not_detected));

            AnalyticsLogger.logResult("confirm_fingerprint", false);

            this.service.onFingerprintFailed();
            Handler handler = new Handler();
            // After a mismatch, the view goes back to state 0 to await the next try.
            this.service.fingerprintView.setState(0);
            // Only exactly 5 failures shows the disabled message. It is hidden again after 5000
            // ms.
            if (this.service.fingerprintFailures == 5) {
                this.service.fingerprintPanel.setVisibility(View.GONE);
                this.service.fingerprintMessage.setVisibility(View.VISIBLE);
                this.service.fingerprintMessage.setText(this.service.getString(R.string.fingerprint_is_disabled));

                AnalyticsLogger.logAction("fingerprint_lock_disabled");

                handler.postDelayed(new FingerprintHintRunnable(this), 5000);
            } else if (this.service.fingerprintFailures < 5) {
                // Below 5 failures, the count is mirrored into the shared failedAttempts.
                AppLockService.failedAttempts = this.service.fingerprintFailures;
            }
        }
    }
}
