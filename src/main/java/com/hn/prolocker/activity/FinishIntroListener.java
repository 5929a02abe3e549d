/*
 * Click handler that ends the intro through WelcomeActivity.finishIntro, which opens the main
 * screen.
 */
package com.hn.prolocker.activity;

import android.view.View;

class FinishIntroListener implements View.OnClickListener {
    final WelcomeActivity activity;

    FinishIntroListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishIntro();
    }
}
