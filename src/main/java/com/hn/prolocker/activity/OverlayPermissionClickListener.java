package com.hn.prolocker.activity;

import android.view.View;

/**
 * Opens the overlay permission help screen, which leads on to the system setting.
 */
class OverlayPermissionClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    OverlayPermissionClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openPermissionHelp("OVERLAY");
    }
}
