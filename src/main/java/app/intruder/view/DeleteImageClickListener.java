/*
 * Opens the single-photo delete confirmation from the viewer for the item position captured when
 * the viewer was opened, after logging an analytics event.
 */
package app.intruder.view;

import android.view.View;

import app.analytics.AnalyticsLogger;

import com.hn.prolocker.locker.ui.AppController;

class DeleteImageClickListener implements View.OnClickListener {
    final ImageItemClickListener listener;
    final int position;

    DeleteImageClickListener(ImageItemClickListener listener, int position) {
        super();
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.logEventWithDefaultContext("intruder_image_delete_button_clicked");
        // The dialog is shown on AppController.currentActivity, which the callback may finish on
        // failure.
        listener.fragment.showDeletePictureDialog(AppController.currentActivity, position, listener.fragment.images.get(position).fileName);
    }
}
