package com.hn.prolocker.activity;

import android.content.Intent;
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
        Intent intent = new Intent(activity, PermissionTransparentActivity.class);
        intent.putExtra("permissionType", "ACCESSIBILITY");
        activity.startActivity(intent);
    }
}
