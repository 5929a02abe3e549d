/*
 * Handles the delete-all button. With no images loaded it shows a notice toast; otherwise it asks
 * the fragment to open the delete-all confirmation.
 */
package app.intruder.view;

import android.view.View;

import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;

class DeleteAllClickListener implements View.OnClickListener {
    final IntruderImagesFragment fragment;

    DeleteAllClickListener(IntruderImagesFragment intruderImagesFragment) {
        super();
        this.fragment = intruderImagesFragment;
    }

    @Override
    public void onClick(View v) {
        // A null list counts as empty.
        if (fragment.images == null || fragment.images.size() <= 0) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.there_is_no_photo), 2);
        } else {
            fragment.showDeleteAllDialog(fragment.getActivity());
        }
    }
}
