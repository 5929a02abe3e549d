package app.intruder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.hn.prolocker.R;
import com.hn.prolocker.StartApp;
import com.hn.prolocker.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.permission.AppPrefs;
import app.ui.adapter.TabPagerAdapter;

/** The intruder settings page (page 4) and the camera permission screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsFragmentTest {

    private Application app;
    private AlarmSettingsFragment alarm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartApp.grantPermissions(app);
        MainActivity main = (MainActivity) StartApp.launch(app);
        alarm = (AlarmSettingsFragment) ((TabPagerAdapter) main.getViewPager().getAdapter()).getItem(4);
        while (shadowOf(app).getNextStartedService() != null) {
            // drop what the start-up started
        }
    }

    private boolean pref(int key) {
        return new AppPrefs(app).getBoolean(key, false);
    }

    private void tap(int id) {
        alarm.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkboxesAndSwitchSaveWhatTheLockReads() {
        tap(R.id.alarm_ll);
        assertTrue(pref(R.string.pref_key_play_alarm));
        tap(R.id.camera_ll);
        assertTrue(pref(R.string.pref_key_camera));
        assertTrue(((CheckBox) alarm.getView().findViewById(R.id.camera_ch)).isChecked());

        tap(R.id.alarm_status_sw);
        assertFalse(pref(R.string.pref_key_play_alarm));
        assertFalse(pref(R.string.pref_key_camera));
        tap(R.id.alarm_status_sw);
        assertTrue(pref(R.string.pref_key_play_alarm) && pref(R.string.pref_key_camera));
    }

    private void enterWrongAttempts(String text) {
        tap(R.id.number_of_wrongs_ll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.text_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wrongAttemptsDialogStoresTheCountAndKeepsItOnAnEmptyEntry() {
        enterWrongAttempts("5");
        assertEquals("5", new AppPrefs(app).getString(R.string.pref_key_number_of_wrong_pass));
        enterWrongAttempts("");
        assertEquals("5", new AppPrefs(app).getString(R.string.pref_key_number_of_wrong_pass));
        // A count is no pattern size: pattern creation stays closed.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("3", new AppPrefs(app).getString(R.string.pref_key_pattern_size, R.string.pref_def_pattern_size));
    }

    @Test
    public void permissionsActivityAsksForTheCameraAndTurnsTheSelfieOn() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        PermissionsActivity activity = Robolectric.setupActivity(PermissionsActivity.class);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertTrue(pref(R.string.pref_key_camera));
        assertTrue(activity.isFinishing());
    }
}
