package app.intruder.view;

import android.view.View;

import app.analytics.AnalyticsLogger;
import app.model.FileItem;

import com.hn.prolocker.locker.ui.AppController;

/**
 * Delete button in the image viewer; captures the grid position at the time the viewer was opened.
 */
class DeleteImageClickListener implements View.OnClickListener {
    final ImageItemClickListener imageitemclicklistener;
    final int i;

    DeleteImageClickListener(ImageItemClickListener imageitemclicklistener1, int i1) {
        super();
        imageitemclicklistener = imageitemclicklistener1;
        i = i1;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.logEventWithDefaultContext("intruder_image_delete_button_clicked");
        // Uses the captured index, so the fragment's image list must not have shifted since the
        // viewer opened, or the wrong file name is used.
        imageitemclicklistener.fragment.showDeletePictureDialog(AppController.currentActivity, i, ((FileItem) imageitemclicklistener.fragment.images.get(i)).fileName);
    }
}
