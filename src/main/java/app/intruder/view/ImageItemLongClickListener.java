/*
 * A long press on a grid item goes straight to the single-photo delete confirmation, without
 * opening the viewer.
 */
package app.intruder.view;

import android.view.View;
import android.widget.AdapterView;

class ImageItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final IntruderImagesFragment fragment;

    ImageItemLongClickListener(IntruderImagesFragment intruderImagesFragment) {
        super();
        this.fragment = intruderImagesFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.showDeletePictureDialog(fragment.getActivity(), position, fragment.images.get(position).fileName);
        // Returning true consumes the long press, so no item click follows.
        return true;
    }
}
