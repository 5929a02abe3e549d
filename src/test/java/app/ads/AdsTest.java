package app.ads;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.hn.prolocker.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.remoteconfig.AdConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String TOKEN = "ca-app-pub-1111111111111111~2222222222";

    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle(); // the start-up fetch stores the default config
        settings = app.getSharedPreferences("App_Settings", 0);
    }

    private int logCount(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }

    private void configureAdmob() {
        settings.edit().putString("naAdType", "admob").putString("admobToken", TOKEN).commit();
    }

    @Test
    public void initializeUsesAndRecordsTheConfiguredToken() {
        settings.edit().putString("admobToken", TOKEN).commit();
        AdsInitializer.initialize(app);
        assertEquals(TOKEN, AdPrefs.getAdmobToken());
        assertEquals(1, logCount("initialized with application id " + TOKEN));
    }

    @Test
    public void bannerTypeRules() {
        assertEquals("none", AdConfig.getNativeBannerAdsType());
        settings.edit().putString("naAdType", "admob").commit();
        assertEquals("none", AdConfig.getNativeBannerAdsType()); // the test token shows nothing
        configureAdmob();
        assertEquals("admob", AdConfig.getNativeBannerAdsType());
        settings.edit().putString("naAdType", "other_network").commit();
        assertEquals("none", AdConfig.getNativeBannerAdsType());
        assertTrue(AdsInitializer.isNonAdmobType("none"));
        assertFalse(AdsInitializer.isNonAdmobType("admob"));
    }

    @Test
    public void bannerFillsTheLockScreenContainerOnlyWhenAdsShow() {
        FrameLayout container = new FrameLayout(app);
        BannerAdLoader.showBannerAd(container);
        assertEquals(0, container.getChildCount()); // default config: none

        configureAdmob();
        BannerAdLoader.showBannerAd(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) container.getChildAt(0);
        assertEquals("Ad placeholder", ((TextView) adView.getHeadlineView()).getText().toString());

        settings.edit().putString("limitAd", "2").commit(); // first opened today: no ads for 2 days
        BannerAdLoader.showBannerAd(container);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void mainScreenPreloadsTheNativeAdAtMostOncePerLimitTime() throws Exception {
        configureAdmob();
        StartApp.grantPermissions(app);
        StartApp.launch(app);
        assertEquals(1, logCount("native ad requested"));

        StartApp.launch(app); // within admobNaRqLimitTime (1 minute)
        assertEquals(1, logCount("native ad requested"));
    }
}
