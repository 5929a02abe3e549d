package app.analytics;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsLoggerTest {

    private static List<String> events() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void eventsReachFirebaseAnalyticsWithTheCommonFields() {
        String common = "android_version=" + Build.VERSION.RELEASE
                + ", device_name=" + (Build.MANUFACTURER + "-" + Build.MODEL).toUpperCase()
                + ", gmt=" + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

        AnalyticsLogger.logEventWithDefaultContext("main_activity_started");
        AnalyticsLogger.logConfirmation("password_confirmed", true);

        assertTrue(events().toString(), events().contains(
                "event main_activity_started {" + common + ", version_code=1}"));
        assertTrue(events().toString(), events().contains(
                "event password_confirmed {" + common + ", is_confirmed=true, version_code=1}"));
    }
}
