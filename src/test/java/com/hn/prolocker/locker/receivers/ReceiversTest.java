package com.hn.prolocker.locker.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.permission.AppPrefs;

import com.hn.prolocker.R;
import com.hn.prolocker.StartApp;
import com.hn.prolocker.activity.BootTransparentActivity;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.lock.AppLockService;
import com.hn.prolocker.locker.lock.LockService;
import com.hn.prolocker.locker.ui.PLCheckLockService;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private static final String[] BOOT_ACTIONS = {Intent.ACTION_BOOT_COMPLETED,
            "android.intent.action.QUICKBOOT_POWERON", "com.htc.intent.action.QUICKBOOT_POWERON"};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppLockService.stop(app);
    }

    @Test
    public void bootRestartsTheWatcherThroughTheSeeThroughActivity() {
        AppUtils.putIntSetting(app, "TOGGLE", 1);
        AppUtils.putIntSetting(app, "PASSWORD", 1);
        Intent boot = boot(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(BootTransparentActivity.class.getName(), boot.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(BootTransparentActivity.class, boot).setup().get();
        assertTrue(activity.isFinishing());
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(PLCheckLockService.class.getName(), check.getComponent().getClassName());
        assertFalse(AppLockService.isRunning(app));
        Robolectric.buildIntentService(PLCheckLockService.class, check).create().handleIntent();
        assertTrue(AppLockService.isRunning(app));
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootReceiversActOnlyWithStartAtBootOnAndTheLockerOn() {
        for (String action : BOOT_ACTIONS) {
            assertNull(action, boot(action));
        }
        AppUtils.putIntSetting(app, "TOGGLE", 1);
        new AppPrefs(app).putBoolean(R.string.pref_key_start_boot, false).apply();
        for (String action : BOOT_ACTIONS) {
            assertNull(action, boot(action));
        }
        new AppPrefs(app).putBoolean(R.string.pref_key_start_boot, true).apply();
        for (String action : BOOT_ACTIONS) {
            assertEquals(action, BootTransparentActivity.class.getName(), boot(action).getComponent().getClassName());
        }
    }

    @Test
    public void dialCodesOpenTheAppOrResetTheLock() {
        new AppPrefs(app).putBoolean(R.string.pref_key_dial_launch, true)
                .putString(R.string.pref_key_recovery_code, "9876").apply();

        assertNull(dial(app.getString(R.string.pref_def_dial_launch_number)));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertNull(dial("9876"));
        Intent reset = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), reset.getComponent().getClassName());
        assertEquals(LockService.ACTION_RESET_PASSWORD, reset.getAction());

        assertEquals("5550100", dial("5550100"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void deviceAdminStateMovesTheMenuSwitch() throws Exception {
        StartApp.grantPermissions(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwitchButton adminSwitch = main.findViewById(R.id.admin_status_sw);
        ComponentName admin = new ComponentName(app, ProLockerDeviceAdminReceiver.class);

        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adminSwitch.isChecked());
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED).setComponent(admin));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adminSwitch.isChecked());
    }

    /** Sends a boot broadcast; returns the activity it started, or null. */
    private Intent boot(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Dials a number as the phone app does; returns the number left to call (null = cancelled). */
    private String dial(String number) {
        final String[] result = new String[1];
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        app.sendOrderedBroadcast(call, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultData();
            }
        }, null, Activity.RESULT_OK, number, null);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }
}
