package app.permission;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Test
    public void trackInstallSavesTheInstallAttribute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInitializer.trackInstall(activity);
        assertEquals("playstore_1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("batch_user", 0).getString("INSTALL", null));
    }
}
