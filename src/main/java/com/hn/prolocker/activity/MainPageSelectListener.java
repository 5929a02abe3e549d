/*
 * Page change handler for the main activity's pager. On each selection it records a tab code in
 * MainActivity.currentTab, logs analytics for pages 3 and 4, and offers the camera permission
 * dialog on page 1. It also toggles the recovery code image, app bar and toolbar shadow, and
 * stores the selected fragment in MainActivity.currentFragment. Scroll callbacks are ignored.
 */
package com.hn.prolocker.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.hn.prolocker.classes.AppUtils;

import app.analytics.AnalyticsLogger;
import app.permission.AppPrefs;

class MainPageSelectListener implements ViewPager.OnPageChangeListener {
    final MainActivity mainActivity;

    MainPageSelectListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


        if (position == 0) {
            MainActivity.currentTab = 1;
        } else if (position == 1) {
            MainActivity.currentTab = 26;
            // The dialog appears only when the camera permission is missing and the user has not
            // turned the prompt off.
            if (!AppUtils.hasCameraPermission() && !AppPrefs.isCameraPromptDisabled()){
                AppUtils.showCameraPermissionDialog(mainActivity);
            }
        } else if (position == 2) {
            MainActivity.currentTab = 3;
        } else if (position == 3) {
            MainActivity.currentTab = 31;
            AnalyticsLogger.logEventWithDefaultContext("settings_fragment_selected");
        } else if (position == 4) {
            MainActivity.currentTab = 30;
            AnalyticsLogger.logEventWithDefaultContext("intruder_settings_fragment_started");
        }

        if (position == 0) {
            mainActivity.recoveryCodeImage.setVisibility(View.VISIBLE);
        } else {
            mainActivity.recoveryCodeImage.setVisibility(View.GONE);

            // Every page except 0 gets an explicit onResume call on the fragment that the adapter
            // returns for that position.
            mainActivity.pagerAdapter.getItem(position).onResume();
        }

        // Only page 3 shows the app bar and its shadow; all other pages hide both.
        if (position == 3) {
            mainActivity.appBarLayout.setVisibility(View.VISIBLE);
            mainActivity.toolbarShadow.setVisibility(View.VISIBLE);
        } else {
            mainActivity.appBarLayout.setVisibility(View.GONE);
            mainActivity.toolbarShadow.setVisibility(View.GONE);
        }
        // Fetched after the onResume call, from the same adapter position.
        MainActivity.currentFragment = mainActivity.pagerAdapter.getItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
