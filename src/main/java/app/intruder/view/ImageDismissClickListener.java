package app.intruder.view;

import android.view.View;

/**
 * Tapping the preview image itself closes the viewer, just like the close button.
 */
class ImageDismissClickListener implements View.OnClickListener {
    final ImageItemClickListener imageitemclicklistener;

    ImageDismissClickListener(ImageItemClickListener imageitemclicklistener1) {
        super();
        imageitemclicklistener = imageitemclicklistener1;
    }

    @Override
    public void onClick(View v) {
        imageitemclicklistener.fragment.dialog.dismiss();
    }
}
