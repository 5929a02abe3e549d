package com.hn.prolocker.activity;

import android.content.Intent;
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
        Intent intent = new Intent(activity, PermissionTransparentActivity.class);
        intent.putExtra("permissionType", "USAGE_ACCESS");
        activity.startActivity(intent);
    }
}
