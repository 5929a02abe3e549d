// Stand-in for the Google Mobile Ads SDK (AdMob) UnifiedNativeAd (an ad service, not rebuilt
// here): a loaded native ad; the stand-in AdLoader gives it a placeholder headline.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    private final String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
