package com.hn.prolocker.activity;

import android.view.View;

/**
 * Opens the Huawei protected apps help screen, which leads on to the system screen. Once the
 * user has been sent there, the intro may show its finish card.
 */
class HuaweiSettingsClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    HuaweiSettingsClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.huaweiCardDismissed = true;
        activity.openPermissionHelp("HUAWEI");
    }
}
