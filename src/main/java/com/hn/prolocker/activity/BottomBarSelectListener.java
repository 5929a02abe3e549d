/*
 * Bottom bar selection handler for the main screen. It hides the keyboard, logs an analytics event
 * for the first three tabs, and moves the main activity's view pager to the page with the same
 * index as the tapped item.
 */
package com.hn.prolocker.activity;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;

import app.analytics.AnalyticsLogger;
import app.permission.AccessibilityHelper;

class BottomBarSelectListener implements BottomBarLayout.OnItemSelectedListener {
    final MainActivity mainActivity;

    BottomBarSelectListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onItemSelected(BottomBarItem item, int previousPosition, int position) {
        // Runs for every selection, including positions the switch ignores.
        AccessibilityHelper.hideKeyboard(mainActivity);
        switch (position) {
            case 0:
                AnalyticsLogger.logEventWithDefaultContext("apps_tab_selected");
                mainActivity.viewPager.setCurrentItem(0);
                break;
            case 1:
                AnalyticsLogger.logEventWithDefaultContext("intruder_selfie_tab_selected");
                mainActivity.viewPager.setCurrentItem(1);
                break;
            case 2:
                AnalyticsLogger.logEventWithDefaultContext("menu_tab_selected");
                mainActivity.viewPager.setCurrentItem(2);
                break;
            // The fourth tab switches pages without logging an event. Positions outside 0 to 3 do
            // nothing beyond hiding the keyboard.
            case 3:
                mainActivity.viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }
}
