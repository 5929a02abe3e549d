/*
 * Closes the image viewer by dismissing the dialog that ImageItemClickListener most recently
 * stored on the fragment.
 */
package app.intruder.view;

import android.view.View;

class CloseViewerClickListener implements View.OnClickListener {
    final ImageItemClickListener listener;

    CloseViewerClickListener(ImageItemClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.fragment.dialog.dismiss();
    }
}
