package com.hn.prolocker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.chaychan.library.BottomBarLayout;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts through the manifest's launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void freshInstallLeadsToTheIntro() throws Exception {
        Activity activity = StartApp.launch(RuntimeEnvironment.getApplication());
        assertEquals(WelcomeActivity.class, activity.getClass());
    }

    @Test
    public void withPermissionsTheMainScreenShowsBottomBarAndFivePages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.grantPermissions(app);
        Activity activity = StartApp.launch(app);
        assertEquals(MainActivity.class, activity.getClass());
        MainActivity main = (MainActivity) activity;
        assertEquals(BottomBarLayout.class, main.findViewById(R.id.bbl).getClass());
        assertEquals(5, main.getViewPager().getAdapter().getCount());
    }
}
