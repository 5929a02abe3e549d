package com.hn.prolocker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn.prolocker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.permission.AccessibilityHelper;
import app.permission.IntroStateHelper;

/** The intro (issue 6, jobs 1 and 2): permission pages, help screen, finish. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;
    private ActivityController<WelcomeActivity> controller;
    private WelcomeActivity welcome;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fresh install: usage access was never given.
        setUsageAccess(AppOpsManager.MODE_DEFAULT);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void setUsageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    private void grantUsage() {
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
    }

    private void grantAccessibility() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.hn.prolocker/com.hn.prolocker.locker.lock.WindowChangeDetectingService");
    }

    private void startIntro() {
        controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        welcome = controller.get();
        idle();
    }

    /** Back from a settings screen. */
    private void returnToIntro() {
        controller.pause().resume();
        idle();
    }

    /** The page whose title is the given string. */
    private View page(int titleRes) {
        String title = app.getString(titleRes);
        for (int i = 0; i < welcome.viewPager.getChildCount(); i++) {
            View page = welcome.viewPager.getChildAt(i);
            if (title.contentEquals(((TextView) page.findViewById(R.id.txt_title)).getText())) {
                return page;
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** Taps the page's activate button and returns the permission type of the help screen it opened. */
    private String activate(int titleRes) {
        page(titleRes).findViewById(R.id.txt_active).performClick();
        Intent help = shadowOf(welcome).getNextStartedActivity();
        assertEquals(PermissionTransparentActivity.class.getName(), help.getComponent().getClassName());
        return help.getStringExtra("permissionType");
    }

    @Test
    public void introAsksForEachMissingPermissionInTurnAndFinishesIntoTheMainScreen() {
        startIntro();
        assertEquals(4, welcome.viewPager.getAdapter().getCount());
        welcome.nextButton.performClick();
        idle();
        assertEquals(1, welcome.viewPager.getCurrentItem());
        assertEquals(View.GONE, welcome.nextButton.getVisibility());

        assertEquals("USAGE_ACCESS", activate(R.string.welcome_usage_title));
        grantUsage();
        returnToIntro();
        assertEquals(app.getString(R.string.active),
                ((TextView) page(R.string.welcome_usage_title).findViewById(R.id.txt_active)).getText().toString());
        assertEquals(2, welcome.viewPager.getCurrentItem());

        assertEquals("OVERLAY", activate(R.string.welcome_overlay_title));
        ShadowSettings.setCanDrawOverlays(true);
        returnToIntro();
        assertEquals(3, welcome.viewPager.getCurrentItem());
        assertEquals(View.GONE, welcome.cardView.getVisibility());

        assertEquals("ACCESSIBILITY", activate(R.string.welcome_access_title));
        grantAccessibility();
        returnToIntro();
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new IntroStateHelper(app).isFirstTimeLaunch());

        // The completed intro is not shown again, even when a permission is taken back later.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
    }

    @Test
    public void aPageWhosePermissionIsMissingCannotBeSkipped() {
        grantUsage();
        startIntro();
        welcome.viewPager.setCurrentItem(3);
        idle();
        assertEquals(2, welcome.viewPager.getCurrentItem());
        assertEquals(View.GONE, welcome.nextButton.getVisibility());
        assertEquals(View.GONE, welcome.cardView.getVisibility());
    }

    @Test
    public void onHuaweiTheProtectedAppsPageComesLastAndItsButtonLetsTheFinishCardShow() {
        ShadowBuild.setManufacturer("HUAWEI");
        grantUsage();
        grantAccessibility();
        ShadowSettings.setCanDrawOverlays(true);
        startIntro();
        assertEquals(5, welcome.viewPager.getAdapter().getCount());
        assertEquals(R.layout.welcome_huawei, welcome.layouts[4]);

        welcome.viewPager.setCurrentItem(4);
        idle();
        assertEquals(View.GONE, welcome.cardView.getVisibility());
        assertEquals("HUAWEI", activate(R.string.welcome_huawei_title));
        returnToIntro();
        assertEquals(View.VISIBLE, welcome.cardView.getVisibility());

        welcome.cardView.performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(AccessibilityHelper.getShowIntro(app));
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void belowApi21ANonHuaweiFirstRunShowsTheStartPageAndGoesOnToTheMainScreen() {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            startIntro();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(1, welcome.viewPager.getAdapter().getCount());
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpScreenShowsTheImageForItsTypeAndTapOrBackOpensTheSettingAndCloses() {
        PermissionTransparentActivity overlay = Robolectric.buildActivity(PermissionTransparentActivity.class,
                new Intent(app, PermissionTransparentActivity.class).putExtra("permissionType", "OVERLAY"))
                .setup().get();
        assertNotNull(((ImageView) overlay.findViewById(R.id.image_view)).getDrawable());
        overlay.findViewById(R.id.txt_realized).performClick();
        Intent setting = shadowOf(overlay).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
        assertEquals("package:" + app.getPackageName(), setting.getDataString());
        assertTrue(overlay.isFinishing());

        PermissionTransparentActivity usage = Robolectric.buildActivity(PermissionTransparentActivity.class,
                new Intent(app, PermissionTransparentActivity.class).putExtra("permissionType", "USAGE_ACCESS"))
                .setup().get();
        usage.onBackPressed();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(usage).getNextStartedActivity().getAction());
        assertTrue(usage.isFinishing());
    }
}
