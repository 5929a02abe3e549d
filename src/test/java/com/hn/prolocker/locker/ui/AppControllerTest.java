package com.hn.prolocker.locker.ui;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import app.ads.AdPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void onCreateSetsUpEveryPart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(logged("Fabric", "started Crashlytics"));
        assertSame(app, AppController.getInstance());
        assertSame(app, AppController.appContext);
        assertEquals(Typeface.DEFAULT_BOLD, AppController.secondaryTypeface);
        assertTrue(new File(AppController.dataPath).isDirectory());
        assertTrue(new File(AppController.cameraPath).isDirectory());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("com.hn.prolocker"));
        assertNotNull(AppController.getFirebaseAnalytics());

        SharedPreferences settings = app.getSharedPreferences("App_Settings", 0);
        // the push library set-up records the first open
        assertTrue(settings.getLong("ads_first_open_time", 0L) > 0L);
        // the ads are set up with the configured token
        assertEquals("ca-app-pub-3940256099942544~3347511713", AdPrefs.getAdmobToken());
        // the remote ad config was fetched and stored
        assertEquals("none", settings.getString("naAdType", null));
        assertTrue(settings.getLong("remote_last_rq_time", 0L) > 0L);
        // Batch has its key and starts with each activity
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(logged("Batch", "with API key YOUR_BATCH_API_KEY"));
    }
}
