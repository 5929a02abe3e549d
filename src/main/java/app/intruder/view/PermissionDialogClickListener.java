/*
 * Positive-button handler of the camera permission alert: it asks AppUtils to request the camera
 * permission from AppController.currentActivity.
 */
package app.intruder.view;

import android.content.DialogInterface;

import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

final class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.requestCameraPermission(AppController.currentActivity);
    }
}
