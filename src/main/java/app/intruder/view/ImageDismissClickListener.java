/*
 * Tapping the preview picture closes the viewer, using the dialog stored on the fragment when the
 * click happens.
 */
package app.intruder.view;

import android.view.View;

class ImageDismissClickListener implements View.OnClickListener {
    final ImageItemClickListener listener;

    ImageDismissClickListener(ImageItemClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.fragment.dialog.dismiss();
    }
}
