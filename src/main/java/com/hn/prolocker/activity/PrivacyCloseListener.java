/*
 * Click handler that closes the privacy policy screen by finishing its activity.
 */
package com.hn.prolocker.activity;

import android.view.View;

class PrivacyCloseListener implements View.OnClickListener {
    final PrivacyPolicyActivity activity;

    PrivacyCloseListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
