package app.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import app.remoteconfig.AdConfig;

/**
 * Sets up the ad network (AdMob) with the configured token.
 */
public class AdsInitializer {

    public static void initialize(Context context) {
        String token = AdConfig.getAdmobToken();
        MobileAds.initialize(context, token);
        AdPrefs.setAdmobToken(token);
    }

    /**
     * Only AdMob ads are shown; every other type the config names, "none" included, is not one.
     */
    public static boolean isNonAdmobType(String adsType) {
        return !"admob".equals(adsType);
    }
}
