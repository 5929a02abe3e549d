package app.intruder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.Checkable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.R;
import com.hn.prolocker.StartApp;
import com.hn.prolocker.activity.AboutUsActivity;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.activity.PrivacyPolicyActivity;
import com.hn.prolocker.classes.NotificationHelper;
import com.hn.prolocker.locker.lock.AppLockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.permission.AppPrefs;
import app.ui.adapter.TabPagerAdapter;

/** The menu page (page 2): each row does what it says, the service row turning the locker on and off. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private Application app;
    private MainActivity main;
    private SettingsFragment menu;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppLockService.stop(app);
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

    @Test
    public void serviceRowTurnsTheLockerOnInTheForegroundAndOffAgain() {
        new AppPrefs(app).putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_password)
                .putString(R.string.pref_key_password, "1234").apply();
        final List<String> events = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addCategory(AppLockService.CATEGORY_SERVICE_EVENT);
        filter.addAction(AppLockService.ACTION_SERVICE_STARTED);
        filter.addAction(AppLockService.ACTION_SERVICE_STOPPED);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getAction());
            }
        }, filter);
        Checkable serviceSwitch = menu.getView().findViewById(R.id.service_status_sw);
        while (shadowOf(app).getNextStartedService() != null || shadowOf(app).getNextStoppedService() != null) {
            // drop what the start-up started or stopped
        }

        tap(R.id.service_status);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppLockService.class.getName(), started.getComponent().getClassName());
        ServiceController<AppLockService> watcher = Robolectric.buildService(AppLockService.class, started).create().startCommand(0, 1);
        assertEquals(NotificationHelper.getNotificationId(), shadowOf(watcher.get()).getLastForegroundNotificationId());
        Notification notification = shadowOf(watcher.get()).getLastForegroundNotification();
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("notificationclicked", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(serviceSwitch.isChecked());

        tap(R.id.service_status);
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        watcher.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(serviceSwitch.isChecked());
        assertEquals(Arrays.asList(AppLockService.ACTION_SERVICE_STARTED, AppLockService.ACTION_SERVICE_STOPPED), events);
    }
}
