/*
 * The save button copies nothing: it passes the viewer's current path to AppUtils.scanMediaFile
 * and shows a confirmation toast.
 */
package app.intruder.view;

import android.view.View;

import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

class SaveImageClickListener implements View.OnClickListener {
    final ImageItemClickListener listener;

    SaveImageClickListener(ImageItemClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The path is the one ImageItemClickListener stored when the viewer opened.
        AppUtils.scanMediaFile(listener.fragment.currentImagePath, AppController.appContext);
        AppUtils.showToast(AppController.appContext, "Image added to gallery", 2);
    }
}
