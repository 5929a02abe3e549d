package com.hn.prolocker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.prolocker.R;
import com.hn.prolocker.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.permission.AppPrefs;

/** The main screen (issue 5, job 1): bottom bar and pages, Back, search, tips and results. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StartApp.addLauncherApp(app, "com.example.mail", "Mail");
        StartApp.addLauncherApp(app, "com.example.notes", "Notes");
        StartApp.grantPermissions(app);
    }


    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void tapItem(MainActivity main, int item) {
        main.getBottomBar().getBottomItem(item).performClick();
        idle();
    }

    private static void assertPage(MainActivity main, int page, int tab) {
        assertEquals(page, main.getViewPager().getCurrentItem());
        assertEquals(tab, MainActivity.currentTab);
        assertEquals(page == 0 ? View.VISIBLE : View.GONE, main.recoveryCodeImage.getVisibility());
        assertEquals(page == 3 ? View.VISIBLE : View.GONE, main.appBarLayout.getVisibility());
        assertEquals(page == 3 ? View.VISIBLE : View.GONE, main.toolbarShadow.getVisibility());
    }

    private static boolean back(MainActivity main, long downTime) {
        boolean handled = main.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        idle();
        return handled;
    }

    private static int shownApps(MainActivity main) {
        return ((ListView) main.findViewById(R.id.app_list)).getAdapter().getCount();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bottomBarSwitchesThePagesAndKeepsTabCodesIconAndAppBarInStep() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch(app);
        assertEquals(3, main.getBottomBar().getChildCount());
        assertPage(main, 0, 1);

        tapItem(main, 1);
        assertPage(main, 1, 26);
        tapItem(main, 2);
        assertPage(main, 2, 3);
        main.getViewPager().setCurrentItem(3);
        assertPage(main, 3, 31);
        main.getViewPager().setCurrentItem(4);
        assertPage(main, 4, 30);
        tapItem(main, 0);
        assertPage(main, 0, 1);
    }

    @Test
    public void backWalksToTheAppsPageThenASecondBackWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch(app);
        long now = MainActivity.lastBackPressTime + 100_000;

        main.getViewPager().setCurrentItem(4);
        assertTrue(back(main, now));
        assertPage(main, 1, 26);
        assertTrue(back(main, now));
        assertPage(main, 0, 1);
        main.getViewPager().setCurrentItem(3);
        assertTrue(back(main, now));
        assertPage(main, 2, 3);
        assertTrue(back(main, now));
        assertPage(main, 0, 1);

        int toasts = ShadowToast.shownToastCount();
        assertTrue(back(main, now));
        assertFalse(main.isFinishing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        back(main, now + 3000);
        assertFalse(main.isFinishing());
        back(main, now + 4000);
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchIntentFiltersTheAppListOnStartAndLaterAndBackClearsIt() {
        MainActivity.currentTab = 0; // as in a new process
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra("query", "mai");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, search).setup();
        idle();
        MainActivity main = controller.get();
        assertEquals(1, shownApps(main));

        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra("query", "o"));
        idle();
        assertEquals(1, shownApps(main));
        assertTrue(back(main, MainActivity.lastBackPressTime + 100_000));
        assertEquals(2, shownApps(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void showcaseTipsShowOnceEachInOrder() throws Exception {
        assertEquals(-1, AppPrefs.getShowcaseStep(app));
        Activity first = StartApp.launch(app);
        idle();
        assertNotNull(findText(first.getWindow().getDecorView(), "In this tab you can change settings"));
        assertEquals(0, AppPrefs.getShowcaseStep(app));

        Activity second = StartApp.launch(app);
        idle();
        assertNotNull(findText(second.getWindow().getDecorView(), "In this tab you can see intruder's picture"));
        assertEquals(1, AppPrefs.getShowcaseStep(app));
    }

    @Test
    public void activityAndPermissionResultsReachTheirHandlers() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch(app);

        main.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals("content://media/7", new AppPrefs(app).getString(R.string.pref_key_background));

        main.onActivityResult(MainActivity.deviceAdminRequestCode, Activity.RESULT_OK, null);
        assertTrue(((Checkable) main.findViewById(R.id.admin_status_sw)).isChecked());

        String[] camera = {android.Manifest.permission.CAMERA};
        main.onRequestPermissionsResult(2, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(new AppPrefs(app).getBoolean(R.string.pref_key_camera, true));
        main.onRequestPermissionsResult(2, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new AppPrefs(app).getBoolean(R.string.pref_key_camera, false));

        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
    }
}
