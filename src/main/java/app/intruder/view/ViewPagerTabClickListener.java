/*
 * Switches the host activity's view pager to page index 4. The fragment must be attached to a
 * MainActivity, or the cast fails.
 */
package app.intruder.view;

import android.view.View;

import com.hn.prolocker.activity.MainActivity;

class ViewPagerTabClickListener implements View.OnClickListener {
    final IntruderImagesFragment fragment;

    ViewPagerTabClickListener(IntruderImagesFragment intruderImagesFragment) {
        super();
        this.fragment = intruderImagesFragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).getViewPager().setCurrentItem(4);
    }
}
