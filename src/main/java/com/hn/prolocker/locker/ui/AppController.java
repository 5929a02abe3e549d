/*
 * Application subclass that sets up process-wide services at startup and exposes shared state
 * through static fields. onCreate stores the application context and instance, loads two
 * typefaces, creates the data and camera directories, and registers the notification channel on
 * Android O and later. It then starts analytics, other SDK initializers, ads and a remote-config
 * fetch. Other classes read appContext, currentActivity and the typefaces directly, so those
 * fields hold values only after onCreate has run. Lock type, current view and the lock-screen flag
 * are plain static slots, written and read through the setters and getters.
 */
package com.hn.prolocker.locker.ui;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import app.ads.AdsInitializer;
import app.permission.AppInitializer;
import app.remoteconfig.AdConfig;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hn.prolocker.classes.AppUtils;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class AppController extends MultiDexApplication {
    /**
     * Resolved once when the class loads; the two paths below are built from it by string
     * concatenation.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    public static final String dataPath = externalStoragePath + "/Android/data/com.hn.prolocker";
    public static final String cameraPath = externalStoragePath + "/Prolocker/Camera";
    /**
     * A no-argument Handler binds to the looper of the thread that loads this class.
     */
    public static final Handler mainHandler = new Handler();
    public static View currentView;
    public static String browserPackage = "com.android.chrome";
    public static String fallbackPackage = null;

    public static Context appContext;
    public static File externalDir;
    public static int lockType;
    public static Activity currentActivity;
    public static boolean lockScreenShown;
    public static FirebaseAnalytics firebaseAnalytics;
    public static Typeface primaryTypeface, secondaryTypeface;
    /**
     * Set by the intruder screen when it flips the selfie option; nothing reads it.
     */
    public static boolean isPrefSaved;
    /**
     * Assigned in onCreate, so getInstance returns null before that point.
     */
    private static AppController instance;

    public static AppController getInstance() {
        return instance;
    }

    /**
     * Hands an event to Firebase Analytics; events sent before onCreate set it up are dropped.
     */
    public void logEvent(String name, Bundle params) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(name, params);
        }
    }

    public static void setLockType(int type) {
        lockType = type;
    }

    public static void setCurrentView(View view) {
        currentView = view;
    }

    public static void setLockScreenShown(boolean status) {
        lockScreenShown = status;
    }

    /**
     * The lock service's channel (IMPORTANCE_MIN: shown without a status-bar icon, as in
     * NotificationHelper). It returns false only when the notification manager is unavailable.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean createNotificationChannel() {

        // Create a notification manager object.
        NotificationManager notificationManager =
                (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Create the NotificationChannel with all the parameters.
            NotificationChannel notificationChannel = new NotificationChannel
                    ("com.hn.prolocker", "AppLockService", NotificationManager.IMPORTANCE_MIN);

            notificationChannel.setLightColor(Color.BLUE);
            // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
            notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PRIVATE);
            // Repeating this with the same channel id on later launches does not create a second
            // channel.
            notificationManager.createNotificationChannel(notificationChannel);
            return true;
        }
        return false;
    }

    public static int getLockType() {
        return lockType;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public static View getCurrentView() {
        return currentView;
    }

    public static boolean isLockScreenShown() {
        return lockScreenShown;
    }

    private static void initFirebaseAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
    }


    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install has to run in attachBaseContext, before any class from the secondary
        // dex files is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts before the rest of the setup, so it is active during the later
        // steps.
        Fabric.with(this, new Crashlytics());
        // appContext has to be set before the typeface, channel and analytics steps below, because
        // they all read it.
        appContext = getApplicationContext();
        instance = this;

        primaryTypeface = AppUtils.getTypeface(appContext, 1);
        secondaryTypeface = AppUtils.getTypeface(appContext, 2);


        AppUtils.makeDataDirectory();
        AppUtils.makeCameraDirectory();
        // NotificationChannel exists only from API 26, so this guard matches the @RequiresApi
        // annotation on createNotificationChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        initFirebaseAnalytics();
        AppInitializer.initGarrofenPlus(appContext);
        AppInitializer.initBatch(this);
        AdsInitializer.initialize(this);
        AdConfig.fetchAll();
    }

}
