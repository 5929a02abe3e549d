package app.intruder.view;

import android.view.View;

/**
 * Closes the full-screen image viewer dialog that ImageItemClickListener stored on the fragment.
 */
class CloseViewerClickListener implements View.OnClickListener {
    final ImageItemClickListener imageitemclicklistener;

    CloseViewerClickListener(ImageItemClickListener imageitemclicklistener1) {
        super();
        imageitemclicklistener = imageitemclicklistener1;
    }

    @Override
    public void onClick(View v) {
        imageitemclicklistener.fragment.dialog.dismiss();
    }
}
