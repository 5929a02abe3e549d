package com.hn.prolocker.locker.lock;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The accessibility service the user enables: it reports the package of each window that comes to
 * the front to the app watcher (AppLockService).
 */
public class WindowChangeDetectingService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            AppLockService.onPackageInFront(event.getPackageName().toString());
        }
    }

    @Override
    public void onInterrupt() {
    }
}
