/*
 * Dialog button handler that opens the system app-details settings screen for this package. It
 * starts that screen from the activity stored in AppController.currentActivity.
 */
package com.hn.prolocker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.hn.prolocker.locker.ui.AppController;

final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent settingsActivity = new Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", AppController.appContext.getPackageName(), null));
        settingsActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.currentActivity.startActivity(settingsActivity);
    }
}
