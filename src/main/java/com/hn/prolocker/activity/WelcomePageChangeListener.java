/*
 * Page change handler for the intro pager. It keeps the indicator in step, records the selected
 * index in WelcomeActivity.currentPage, shows the finish card and blanks the next button text on
 * the last page, then calls updateNavigation, which can redirect to a page with an unmet
 * requirement.
 */
package com.hn.prolocker.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.hn.prolocker.R;

class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
    final WelcomeActivity activity;

    WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        // The indicator moves only when the page rests at exactly zero pixels of offset.
        if (positionOffsetPixels == 0) {
            activity.setIndicatorPage(pos);
        }
    }

    @Override
    public void onPageSelected(int pos) {
        WelcomeActivity.currentPage = pos;
        if (pos == activity.layouts.length - 1) {
            if (!WelcomeActivity.isHuawei() || activity.huaweiCardDismissed)
                activity.cardView.setVisibility(View.VISIBLE);
            activity.nextButton.setText("");
        } else {
            activity.cardView.setVisibility(View.GONE);
            activity.nextButton.setText(activity.getString(R.string.next));
        }
        activity.updateNavigation(pos);
        // Runs after updateNavigation, so Huawei devices keep the card hidden until it has been
        // dismissed.
        if (WelcomeActivity.isHuawei() && !activity.huaweiCardDismissed) {
            activity.cardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
