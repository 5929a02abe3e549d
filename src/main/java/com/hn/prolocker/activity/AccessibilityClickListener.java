package com.hn.prolocker.activity;

import android.view.View;

/**
 * Opens the accessibility help screen, which leads on to the system setting.
 */
class AccessibilityClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    AccessibilityClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openPermissionHelp("ACCESSIBILITY");
    }
}
