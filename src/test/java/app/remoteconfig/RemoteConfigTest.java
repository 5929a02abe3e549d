package app.remoteconfig;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private static final long MINUTE = 60 * 1000L;

    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle(); // the start-up fetch ends
        settings = app.getSharedPreferences("App_Settings", 0);
    }

    private void fetch() {
        RemoteConfigManager.updateRemoteConfig(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fetchStoresTheConfigAndStampsTheTime() {
        settings.edit().putString("naAdType", "admob").putString("admobNaRqLimitTime", "7")
                .putString("limitAd", "5").putLong("remote_last_rq_time", 0L).commit();

        fetch();

        assertEquals("none", AdConfig.getNativeBannerAdsType());
        assertEquals(1, AdConfig.getNativeLimitTime());
        assertEquals(0, AdConfig.getLimitDays());
        assertEquals("ca-app-pub-3940256099942544/2247696110", AdConfig.getAdmobNativeId());
        assertTrue(System.currentTimeMillis() - settings.getLong("remote_last_rq_time", 0L) < MINUTE);
        boolean successLogged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            successLogged |= item.msg.startsWith("event remote_request_successful");
        }
        assertTrue(successLogged);
    }

    @Test
    public void requestGate() {
        long now = System.currentTimeMillis();
        settings.edit().putString("nextRemoteRqTime", "60")
                .putLong("remote_last_rq_time", now - 59 * MINUTE).putString("naAdType", "admob").commit();
        assertFalse(AdConfig.canSendRemoteRequest(app));
        fetch();
        assertEquals("admob", settings.getString("naAdType", null)); // no request was sent

        settings.edit().putLong("remote_last_rq_time", now - 60 * MINUTE).commit();
        assertTrue(AdConfig.canSendRemoteRequest(app));

        settings.edit().putString("nextRemoteRqTime", "0").putLong("remote_last_rq_time", now).commit();
        assertTrue(AdConfig.canSendRemoteRequest(app)); // 0 means no limit

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AdConfig.canSendRemoteRequest(app));
    }
}
