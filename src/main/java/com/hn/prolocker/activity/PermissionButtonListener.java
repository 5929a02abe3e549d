/*
 * Click handler that asks the transparent permission activity to open its permission settings
 * screen.
 */
package com.hn.prolocker.activity;

import android.view.View;

class PermissionButtonListener implements View.OnClickListener {
    final PermissionTransparentActivity activity;

    PermissionButtonListener(PermissionTransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openPermissionSettings();
    }
}
