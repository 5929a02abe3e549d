/*
 * Click handler for a permission button on an intro page whose permission is already granted. It
 * shows a short toast with the given text. It then moves the welcome pager one page forward, or
 * ends the intro when there is no next page.
 */
package com.hn.prolocker.activity;

import android.view.View;
import android.widget.Toast;

import com.hn.prolocker.classes.AppUtils;

class ActiveButtonClickListener implements View.OnClickListener {
    final WelcomeActivity welcomeActivity;
    final String statusText;

    ActiveButtonClickListener(WelcomeActivity welcomeActivity, String statusText) {
        this.welcomeActivity = welcomeActivity;
        this.statusText = statusText;
    }

    @Override
    public void onClick(View view) {
        AppUtils.showToast(welcomeActivity, statusText, Toast.LENGTH_SHORT);
        int mLayoutIndex = welcomeActivity.viewPager.getCurrentItem() + 1;
        // Example: with three layouts the last valid index is 2. From page 2 the next index 3
        // fails this check, so finishIntro runs.
        if (mLayoutIndex <= welcomeActivity.layouts.length - 1)
            welcomeActivity.viewPager.setCurrentItem(mLayoutIndex);
        else
            welcomeActivity.finishIntro();
    }
}
