package com.hn.prolocker.locker.lock;

import android.support.v4.content.ContextCompat;
import android.view.ViewTreeObserver;

import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

/**
 * A one-shot pre-draw listener that sets the lock root view's background. It uses a blurred image
 * when makePixelatedBitmap yields a bitmap, and the plain lock background color otherwise or on
 * any error.
 */
class PreDrawBackgroundListener implements ViewTreeObserver.OnPreDrawListener {

    final LockService service;

    PreDrawBackgroundListener(LockService lockService) {
        this.service = lockService;
    }

    @Override
    public boolean onPreDraw() {
        try {
            // Removing itself first means this runs only on the first draw pass, not on every
            // frame.
            this.service.rootView.getViewTreeObserver().removeOnPreDrawListener(this);

            this.service.rootView.buildDrawingCache();
            this.service.screenshot = this.service.makePixelatedBitmap(this.service.appIconDrawable, this.service.backgroundView);
            // The result is also kept in service.screenshot. When it is null, the plain color is
            // used instead.
            if (this.service.screenshot != null) {
                this.service.applyBlurredBackground(this.service.rootView, this.service.captureScreenshot());
            } else {
                this.service.rootView.setBackgroundColor(ContextCompat.getColor(this.service.getApplicationContext(), R.color.lock_backround_color));
            }
            // Returning true lets the current draw go ahead.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception, the fallback color is applied and an error toast is shown.
            this.service.rootView.setBackgroundColor(ContextCompat.getColor(this.service.getApplicationContext(), R.color.lock_backround_color));
            AppUtils.showToast(AppController.appContext, AppController.appContext.getString(R.string.encountred_error), 80);
            return true;
        }
    }
}
