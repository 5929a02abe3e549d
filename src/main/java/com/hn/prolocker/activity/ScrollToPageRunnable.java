package com.hn.prolocker.activity;

/**
 * Deferred scroll to the page holding a layout id, animated when the animate flag is set.
 */
class ScrollToPageRunnable implements Runnable {
    final WelcomeActivity welcomeActivity;
    final int page;
    final boolean animate;

    ScrollToPageRunnable(WelcomeActivity welcomeActivity, int page, boolean animate) {
        this.welcomeActivity = welcomeActivity;
        this.page = page;
        this.animate = animate;
    }

    @Override
    public void run() {
        welcomeActivity.viewPager.setCurrentItem(welcomeActivity.findLayoutIndex(welcomeActivity.layouts, page), animate);
    }
}
