/*
 * Opens a full-screen viewer for the tapped photo. It builds a new dialog and stores it, with its
 * zoom and preview views, on the fragment. It then wires the close, delete, save and share
 * buttons, loads the picture and shows the dialog. Every open replaces the fragment's previous
 * dialog reference.
 */
package app.intruder.view;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.analytics.AnalyticsLogger;

import com.hn.prolocker.R;
import com.hn.prolocker.classes.ScaledImageView;
import com.hn.prolocker.locker.ui.AppController;
import com.shopgun.android.zoomlayout.ZoomLayout;
import com.shopgun.android.zoomlayout.ZoomOnDoubleTapListener;

import java.io.File;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final IntruderImagesFragment fragment;

    ImageItemClickListener(IntruderImagesFragment intruderImagesFragment) {
        super();
        this.fragment = intruderImagesFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.dialog = new Dialog(fragment.getActivity(), R.style.Theme_AppCompat_NoActionBar);
        // The no-title feature is requested before setContentView, because Android requires window
        // features to be set before content is added.
        fragment.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        fragment.dialog.setContentView(fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_image, null));
        fragment.zoomLayout = (ZoomLayout) fragment.dialog.findViewById(R.id.zoomLayout);
        fragment.previewImage = (ScaledImageView) fragment.dialog.findViewById(R.id.iv_image);
        // Zoom is limited to between 1x and 4x.
        fragment.zoomLayout.setMinScale(1.0F);
        fragment.zoomLayout.setMaxScale(4.0F);
        fragment.zoomLayout.addOnDoubleTapListener(new ZoomOnDoubleTapListener(false));
        ((ImageView) fragment.dialog.findViewById(R.id.img_close)).setOnClickListener(new CloseViewerClickListener(this));
        ((ImageView) fragment.dialog.findViewById(R.id.img_delete)).setOnClickListener(new DeleteImageClickListener(this, position));
        ((ImageView) fragment.dialog.findViewById(R.id.img_save)).setOnClickListener(new SaveImageClickListener(this));
        ((ImageView) fragment.dialog.findViewById(R.id.img_share)).setOnClickListener(fragment);
        fragment.previewImage.setOnClickListener(new ImageDismissClickListener(this));
        // The path is kept on the fragment, where the save button and the fragment's own share
        // handler can read it.
        fragment.currentImagePath = (new StringBuilder()).append(AppController.cameraPath).append(File.separator).append(fragment.images.get(position).fileName).toString();
        fragment.loadPreview(fragment.currentImagePath);
        // The dialog is shown only after every button is wired and loadPreview has been called.
        fragment.dialog.show();
        AnalyticsLogger.logEventWithDefaultContext("intruder_image_viewed");
    }
}
