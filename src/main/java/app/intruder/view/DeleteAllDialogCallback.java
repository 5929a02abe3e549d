/*
 * Answers the delete-all confirmation: cancelling only closes it, and confirming starts
 * DeleteAllImagesTask.
 */
package app.intruder.view;

import com.afollestad.materialdialogs.MaterialDialog;

class DeleteAllDialogCallback extends MaterialDialog.ButtonCallback {
    final IntruderImagesFragment fragment;

    DeleteAllDialogCallback(IntruderImagesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // The task gets this callback and reaches the fragment through its fragment field.
        new DeleteAllImagesTask(this).execute();
    }
}
