/*
 * Answers the single-photo delete confirmation: confirming deletes that file from the camera
 * folder, and cancelling only closes the dialog.
 */
package app.intruder.view;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

import java.io.File;

class DeleteImageDialogCallback extends MaterialDialog.ButtonCallback {
    final IntruderImagesFragment fragment;
    final String fileName;
    final Activity activity;

    DeleteImageDialogCallback(IntruderImagesFragment intruderImagesFragment, String fileName, Activity activity) {
        super();
        fragment = intruderImagesFragment;
        this.fileName = fileName;
        this.activity = activity;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // The path is the camera folder plus the stored file name, the same form
        // ImageItemClickListener builds for the preview.
        File file = new File((new StringBuilder()).append(AppController.cameraPath).append(File.separator).append(fileName).toString());
        try {
            if (file.delete()) {
                AppUtils.scanMediaFile(file.getPath(), fragment.getContext());
                AppUtils.showToast(fragment.getContext(), "deleted", 2);
                // The reload comes before the adapter notice and the empty-state update.
                fragment.loadImages();
                fragment.adapter.notifyDataSetChanged();
                fragment.updateEmptyState();
                // The viewer may be absent, because a long press asks for deletion without ever
                // opening it.
                if (fragment.dialog != null && fragment.dialog.isShowing()) {
                    fragment.dialog.dismiss();
                }
            } else {
                AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.error_in_delete_photo), 2);
                Intent intent = new Intent();
                intent.putExtra("delete", "0");
                intent.putExtra("position", -1);
                // On a failed delete the hosting activity is finished with RESULT_CANCELED, delete
                // "0" and position -1.
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
            }
        } catch (Exception e) {
            // Exceptions are only printed, so the user sees no toast for them.
            e.printStackTrace();
        }
    }
}
