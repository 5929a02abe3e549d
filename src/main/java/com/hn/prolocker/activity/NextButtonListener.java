/*
 * Next button handler for the intro. It logs the click and, unless the pager is already on the
 * last page, animates the pager one page forward.
 */
package com.hn.prolocker.activity;

import android.view.View;

import app.analytics.AnalyticsLogger;

class NextButtonListener implements View.OnClickListener {
    final WelcomeActivity activity;

    NextButtonListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.logEventWithDefaultContext("intro_next_button_clicked");
        int viewIndex = activity.offsetFromCurrent(1);
        // From the last page the computed index equals layouts.length, so the pager does not move.
        if (viewIndex < activity.layouts.length) {
            activity.viewPager.setCurrentItem(viewIndex, true);
            activity.markLayoutShown(viewIndex);
        }
    }
}
