package app.locker.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.preference.ListPreference;

import com.hn.prolocker.R;
import com.hn.prolocker.StartApp;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.locker.lock.LockService;
import com.hn.prolocker.locker.lock.LockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.permission.AppPrefs;
import app.ui.adapter.TabPagerAdapter;

/** The settings page (page 3) over the lock preferences. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryFragmentTest {

    private Application app;
    private MainActivity main;
    private SecondaryFragment settings;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartApp.grantPermissions(app);
        main = (MainActivity) StartApp.launch(app);
        settings = (SecondaryFragment) ((TabPagerAdapter) main.getViewPager().getAdapter()).getItem(3);
        while (shadowOf(app).getNextStartedService() != null) {
            // drop what the start-up started
        }
    }

    private ListPreference list(int key) {
        return (ListPreference) settings.findPreference(app.getString(key));
    }

    @Test
    public void patternSizeChangeOpensPatternCreationWithThatSize() {
        assertFalse(list(R.string.pref_key_pattern_size).callChangeListener("5"));

        Intent create = shadowOf(app).getNextStartedService();
        assertEquals(LockService.ACTION_CREATE, create.getAction());
        LockSettings options = (LockSettings) create.getSerializableExtra(LockService.class.getName() + ".extra.options");
        assertEquals(2, options.lockType);
        assertEquals(5, options.patternSize);
        // The size is saved with the new pattern, not before.
        assertEquals("3", new AppPrefs(app).getString(R.string.pref_key_pattern_size));
    }

    @Test
    public void galleryBackgroundOpensThePickerForMainActivity() {
        assertTrue(list(R.string.pref_key_background).callChangeListener(app.getString(R.string.pref_val_bg_blue)));
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        assertFalse(list(R.string.pref_key_background).callChangeListener(app.getString(R.string.pref_val_bg_gallery)));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(5, pick.requestCode);
    }

    @Test
    public void refreshDataShowsValuesStoredElsewhere() {
        new AppPrefs(app).putString(R.string.pref_key_pattern_size, "4").apply();
        assertEquals("3", list(R.string.pref_key_pattern_size).getValue());
        settings.refreshData();
        assertEquals("4", list(R.string.pref_key_pattern_size).getValue());
    }
}
