package app.ads;

import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

/**
 * Ad state kept in the "App_Settings" prefs: the token the ad network was last set up with, the
 * first-open time (the ad-free days count from it) and the time of the last native ad request.
 */
public class AdPrefs {

    private static final String ADMOB_TOKEN_KEY = "ads_admob_token";
    private static final String FIRST_OPEN_KEY = "ads_first_open_time";
    private static final String NATIVE_RQ_TIME_KEY = "ads_native_rq_time";

    /**
     * Returns the token the ads were last initialised with, or null before the first init.
     */
    public static String getAdmobToken() {
        return AppUtils.getStringSetting(AppController.appContext, ADMOB_TOKEN_KEY, null);
    }

    static void setAdmobToken(String token) {
        AppUtils.putStringSetting(AppController.appContext, ADMOB_TOKEN_KEY, token);
    }

    public static void recordFirstOpenIfNeeded() {
        if (getFirstOpenTime() == 0L) {
            AppUtils.putLongSetting(AppController.appContext, FIRST_OPEN_KEY, AppUtils.currentTimeMillis());
        }
    }

    static long getFirstOpenTime() {
        return AppUtils.getLongSetting(AppController.appContext, FIRST_OPEN_KEY, 0L);
    }

    static long getNativeRequestTime() {
        return AppUtils.getLongSetting(AppController.appContext, NATIVE_RQ_TIME_KEY, 0L);
    }

    static void saveNativeRequestTime() {
        AppUtils.putLongSetting(AppController.appContext, NATIVE_RQ_TIME_KEY, AppUtils.currentTimeMillis());
    }
}
