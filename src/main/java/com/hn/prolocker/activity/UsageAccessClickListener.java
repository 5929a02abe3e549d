package com.hn.prolocker.activity;

import android.view.View;

/**
 * Opens the usage access help screen, which leads on to the system setting.
 */
class UsageAccessClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    UsageAccessClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openPermissionHelp("USAGE_ACCESS");
    }
}
