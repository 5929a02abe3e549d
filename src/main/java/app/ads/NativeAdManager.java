package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.hn.prolocker.classes.AppUtils;

import java.util.concurrent.TimeUnit;

import app.remoteconfig.AdConfig;

/**
 * Preloads the native ad for the main screen.
 */
public class NativeAdManager {

    private static UnifiedNativeAd nativeAd;

    /**
     * Ads show when the configured type is AdMob and the ad-free days since the first open are
     * over.
     */
    static boolean canShowAds() {
        if (AdsInitializer.isNonAdmobType(AdConfig.getNativeBannerAdsType())) {
            return false;
        }
        long days = AppUtils.convertDuration(AdPrefs.getFirstOpenTime(), AppUtils.currentTimeMillis(), TimeUnit.DAYS);
        return days >= AdConfig.getLimitDays();
    }

    /**
     * Requests a native ad when ads show, at most once per configured number of minutes.
     */
    public static void loadNativeAd(Context context) {
        if (!canShowAds()) {
            return;
        }
        long minutes = AppUtils.convertDuration(AdPrefs.getNativeRequestTime(), AppUtils.currentTimeMillis(), TimeUnit.MINUTES);
        if (minutes < AdConfig.getNativeLimitTime()) {
            return;
        }
        AdPrefs.saveNativeRequestTime();
        new AdLoader.Builder(context, AdConfig.getAdmobNativeId())
                .forUnifiedNativeAd(new NativeAdListener())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private static final class NativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
            nativeAd = ad;
        }
    }
}
