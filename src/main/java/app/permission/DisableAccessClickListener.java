/*
 * Handles Cancel on the usage-access dialog: it counts the refusal, closes the dialog, sets TOGGLE
 * to 0 and marks the lock screen as not shown.
 */
package app.permission;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

final class DisableAccessClickListener implements View.OnClickListener {

    final MaterialDialog dialog;

    DisableAccessClickListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The counter starts at 0, so the first refusal stores 1 and the second stores 2.
        int disableCount = AppUtils.getIntSetting(AppController.currentActivity, "ISDISABLEACCESSDESCRIPTION", 0);
        AppUtils.putIntSetting(AppController.currentActivity, "ISDISABLEACCESSDESCRIPTION", ++disableCount);
        dialog.dismiss();
        AppUtils.putIntSetting(AppController.currentActivity, "TOGGLE", 0);
        AppController.setLockScreenShown(false);
    }

}
