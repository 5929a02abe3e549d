/*
 * Handles the activation button on the usage-access dialog: it closes the dialog, notifies
 * AppLockService, sets TOGGLE to 1 and opens the system usage-access settings.
 */
package app.permission;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.lock.AppLockService;
import com.hn.prolocker.locker.ui.AppController;

final class UsageAccessClickListener implements View.OnClickListener {
    final MaterialDialog dialog;

    UsageAccessClickListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AppLockService.onUsageAccessRequested(AppController.currentActivity);
        AppUtils.putIntSetting(AppController.currentActivity, "TOGGLE", 1);
        Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        // Request code 20010 is passed back to the current activity's onActivityResult when the
        // settings screen returns.
        AppController.currentActivity.startActivityForResult(intent, 20010);
    }
}
