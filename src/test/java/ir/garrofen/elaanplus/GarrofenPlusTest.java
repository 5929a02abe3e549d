package ir.garrofen.elaanplus;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GarrofenPlusTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String logLine(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.contains(text)) {
                return item.msg;
            }
        }
        return null;
    }

    static boolean logged(String tag, String text) {
        return logLine(tag, text) != null;
    }

    @Test
    public void appStartSetsUpTheLibrary() {
        SharedPreferences settings = app.getSharedPreferences("garrofen_plus_settings", 0);
        assertTrue(settings.getLong("first_launch_date", 0) > 0);
        assertEquals(1, settings.getInt("latest_version_code", 0));
        assertFalse(settings.getString("device_uuid", "").isEmpty());
        assertTrue(logged("FirebaseMessaging", "subscribed to topic all_devices"));
        assertTrue(logged("GarrofenPlus", app.getString(com.hn.prolocker.R.string.topic_subscription_successful)));
    }

    @Test
    public void analyticsEventCarriesTheDeviceIdWhenThereIsOne() {
        GarrofenPlus.getInstance(app).setAnalytics(FirebaseAnalytics.getInstance(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        GarrofenAnalytics.logEvent("garrofen_test_without_id");
        String event = logLine("FirebaseAnalytics", "event garrofen_test_without_id ");
        assertTrue(event.contains("app_version_code=1"));
        assertFalse(event.contains("device_id"));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        GarrofenAnalytics.logEvent("garrofen_test_with_id");
        assertTrue(logLine("FirebaseAnalytics", "event garrofen_test_with_id ").contains("device_id=a1b2c3"));
    }

    private static boolean limited(String key, String value) throws Exception {
        return AppUtils.isLimited(new JSONObject().put(key, value));
    }

    @Test
    public void isLimitedAppliesEachRule() throws Exception {
        assertTrue(AppUtils.isLimited(null));
        assertFalse(AppUtils.isLimited(new JSONObject()));
        assertTrue(limited("minMessagingVer", "2"));
        assertFalse(limited("minMessagingVer", "1"));
        assertTrue(limited("maxMessagingVer", "0"));
        assertTrue(limited("minVer", "2"));
        assertFalse(limited("maxVer", "1"));
        assertTrue(limited("maxVer", "0"));
        assertTrue(limited("minAndroidVer", "36"));
        assertTrue(limited("maxAndroidVer", "34"));
        assertTrue(limited("adsPackage", app.getPackageName()));
        assertFalse(limited("existPackage", app.getPackageName()));
        assertTrue(limited("existPackage", "org.example.missing"));

        // The first launch was recorded at start-up: limited for the first days only.
        assertTrue(limited("limitedDays", "3"));
        PrefStore.putLongPref("first_launch_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4));
        assertFalse(limited("limitedDays", "3"));

        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator("43235");
        shadowOf(telephony).setSimOperatorName("Irancell");
        assertTrue(limited("operatorTag", "mci | irancell"));
        assertFalse(limited("operatorTag", "mci|rightel"));
    }

    @Test
    public void isLimitedAllowsOnlyTheNamedDevice() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertFalse(limited("deviceId", "A1B2C3"));
        assertFalse(limited("deviceId", DeviceIdentity.getDeviceUuid()));
        assertTrue(limited("deviceId", "other-device"));

        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(1, "356938035643809");
        assertFalse(limited("deviceId", "356938035643809"));
        assertTrue(limited("deviceId", "356938035643800"));
    }
}
