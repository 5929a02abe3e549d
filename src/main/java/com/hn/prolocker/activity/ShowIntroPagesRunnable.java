/*
 * Deferred task that reruns the intro's page selection without animation.
 */
package com.hn.prolocker.activity;

class ShowIntroPagesRunnable implements Runnable {
    final WelcomeActivity activity;

    ShowIntroPagesRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showIntroPages(false);
    }
}
