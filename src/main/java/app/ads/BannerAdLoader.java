package app.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.remoteconfig.AdConfig;

/**
 * Shows the native banner in the lock screen's ad container.
 */
public class BannerAdLoader {

    /**
     * Leaves the container empty unless ads show (see NativeAdManager.canShowAds).
     */
    public static void showBannerAd(ViewGroup container) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (!NativeAdManager.canShowAds()) {
            return;
        }
        Context context = container.getContext();
        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        TextView headline = new TextView(context);
        headline.setGravity(Gravity.CENTER);
        adView.addView(headline);
        adView.setHeadlineView(headline);
        container.addView(adView);
        new AdLoader.Builder(context, AdConfig.getAdmobNativeId())
                .forUnifiedNativeAd(new BannerAdListener(adView))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private static final class BannerAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
        private final UnifiedNativeAdView adView;

        BannerAdListener(UnifiedNativeAdView adView) {
            this.adView = adView;
        }

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            adView.setNativeAd(ad);
        }
    }
}
