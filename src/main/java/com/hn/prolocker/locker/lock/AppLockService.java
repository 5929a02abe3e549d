package com.hn.prolocker.locker.lock;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import app.permission.AppPrefs;

import com.hn.prolocker.classes.NotificationHelper;

/**
 * The app watcher: while it runs, every package that WindowChangeDetectingService reports in front
 * is checked against the locked set, and a locked one gets the lock screen (LockService).
 */
public class AppLockService extends Service {

    public static final String ACTION_SERVICE_STARTED = "com.twinone.locker.intent.action.service_started";
    public static final String ACTION_SERVICE_STOPPED = "com.twinone.locker.intent.action.service_stopped";
    public static final String CATEGORY_SERVICE_EVENT = "com.twinone.locker.intent.category.service_start_stop_event";

    /** Wrong entries on the lock screen, shared by LockService and its listeners. */
    public static int wrongAttemptCount;

    private static boolean running;
    private static AppLockService instance;

    /** The package unlocked through the lock screen since it came to the front. */
    private String unlockedPackage;

    public static void start(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, AppLockService.class));
        running = true;
    }

    public static void stop(Context context) {
        running = false;
        context.stopService(new Intent(context, AppLockService.class));
    }

    public static void ensureRunning(Context context) {
        if (!running) {
            start(context);
        }
    }

    public static boolean isRunning(Context context) {
        return running;
    }

    /** Nothing to prepare: the usage-access settings answer through the caller's request code. */
    public static void onUsageAccessRequested(Activity activity) {
    }

    /** Called by WindowChangeDetectingService for each window-state change. */
    static void onPackageInFront(String packageName) {
        AppLockService service = instance;
        if (running && service != null) {
            service.checkPackage(packageName);
        }
    }

    private void checkPackage(String packageName) {
        if (packageName == null || packageName.equals(getPackageName()) || packageName.equals(unlockedPackage)) {
            return;
        }
        unlockedPackage = null;
        if (new AppPrefs(this).getLockedApps().contains(packageName)) {
            LockService.startCompare(this, packageName);
        }
    }

    /** The package stays unlocked until another app comes to the front. */
    public void unlockPackage(String packageName) {
        unlockedPackage = packageName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        running = true;
        sendStateBroadcast(ACTION_SERVICE_STARTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = NotificationHelper.buildNotification(this);
        if (notification != null) {
            startForeground(NotificationHelper.getNotificationId(), notification);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        instance = null;
        running = false;
        sendStateBroadcast(ACTION_SERVICE_STOPPED);
        super.onDestroy();
    }

    private void sendStateBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.addCategory(CATEGORY_SERVICE_EVENT);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AppLockBinder();
    }

    public class AppLockBinder extends Binder {
        public AppLockService getService() {
            return AppLockService.this;
        }
    }
}
