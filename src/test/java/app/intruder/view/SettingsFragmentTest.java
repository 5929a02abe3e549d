package app.intruder.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.R;
import com.hn.prolocker.StartApp;
import com.hn.prolocker.activity.AboutUsActivity;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.activity.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.ui.adapter.TabPagerAdapter;

/** The menu page (page 2): each row does what it says. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private MainActivity main;
    private SettingsFragment menu;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.grantPermissions(app);
        main = (MainActivity) StartApp.launch(app);
        menu = (SettingsFragment) ((TabPagerAdapter) main.getViewPager().getAdapter()).getItem(2);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
    }

    private Intent tap(int row) {
        menu.getView().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() {
        assertEquals(AboutUsActivity.class.getName(), tap(R.id.about_us).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), tap(R.id.privacy_policy).getComponent().getClassName());
        Intent mail = tap(R.id.contact_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("com.android.vending", tap(R.id.rate_app).getPackage());
        Intent share = tap(R.id.share_app);
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        tap(R.id.setting);
        assertEquals(3, main.getViewPager().getCurrentItem());
    }

    @Test
    public void adminRowAsksThenRequestsDeviceAdminForMainActivity() {
        tap(R.id.admin_status);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.app.action.ADD_DEVICE_ADMIN", request.intent.getAction());
        assertEquals(MainActivity.deviceAdminRequestCode, request.requestCode);
    }
}
