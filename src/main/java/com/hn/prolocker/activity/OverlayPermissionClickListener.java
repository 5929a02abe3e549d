package com.hn.prolocker.activity;

import android.content.Intent;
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
        Intent intent = new Intent(activity, PermissionTransparentActivity.class);
        intent.putExtra("permissionType", "OVERLAY");
        activity.startActivity(intent);
    }
}
