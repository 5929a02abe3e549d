package com.hn.prolocker.locker.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.accessibility.AccessibilityEvent;

import app.permission.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {

    private static final String LOCKED = "com.example.locked";
    private static final String OTHER = "com.example.other";

    private Application app;
    private ServiceController<AppLockService> watcher;
    private WindowChangeDetectingService accessibility;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        for (String pkg : new String[]{LOCKED, OTHER}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        new AppPrefs(app).setAppLocked(LOCKED, true);
        accessibility = Robolectric.buildService(WindowChangeDetectingService.class).create().get();
    }

    @After
    public void tearDown() {
        AppLockService.stop(app);
        if (watcher != null) {
            watcher.destroy();
        }
    }

    @Test
    public void lockedAppComingToTheFrontGetsTheLock() {
        startWatcher();
        report(LOCKED);
        Intent lock = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), lock.getComponent().getClassName());
        assertEquals(LockService.ACTION_COMPARE, lock.getAction());
        assertEquals(LOCKED, lock.getStringExtra(LockService.EXTRA_TARGET_PACKAGE));
    }

    @Test
    public void onlyLockedAppsNotUnlockedSinceTheyCameToTheFrontAreLocked() {
        AppLockService service = startWatcher();
        report(OTHER);
        report(app.getPackageName());
        assertNull(nextLock());

        report(LOCKED);
        assertEquals(LOCKED, nextLock());
        service.unlockPackage(LOCKED);
        report(LOCKED);
        report(app.getPackageName());
        report(LOCKED);
        assertNull(nextLock());

        report(OTHER);
        report(LOCKED);
        assertEquals(LOCKED, nextLock());
    }

    @Test
    public void nothingLocksWhileTheLockerIsOff() {
        report(LOCKED);
        assertNull(nextLock());
        startWatcher();
        AppLockService.stop(app);
        watcher.destroy();
        watcher = null;
        report(LOCKED);
        assertNull(nextLock());
    }

    private AppLockService startWatcher() {
        watcher = Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
        return watcher.get();
    }

    private void report(String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        accessibility.onAccessibilityEvent(event);
    }

    /** The package of the next lock screen started, or null when none was. */
    private String nextLock() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (LockService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent.getStringExtra(LockService.EXTRA_TARGET_PACKAGE);
            }
        }
        return null;
    }
}
