/*
 * Deferred task that hides the intro's finish card. It does nothing if the card view has not been
 * looked up yet.
 */
package com.hn.prolocker.activity;

import android.view.View;

class HideCardRunnable implements Runnable {
    final WelcomeActivity activity;

    HideCardRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.cardView != null) {
            activity.cardView.setVisibility(View.GONE);
        }
    }
}
