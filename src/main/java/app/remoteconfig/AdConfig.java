package app.remoteconfig;

import android.content.Context;

import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

import java.util.concurrent.TimeUnit;

import app.ads.AdPrefs;
import app.ads.AdsInitializer;
import app.permission.AppLogger;

/**
 * The type Ad config.
 *
 * Decides which ad network and type to choose
 */
public class AdConfig {

    /**
     * Fetch all.
     */
    public static void fetchAll() {

        AppLogger.reportDialogOpened("fetch remote config");
        getPrivacyPolicyUrl();

        getNativeBannerAdsType();

        /*
            This will fetch all configs from server;
            callbacks are handled asynchronously
         */
        RemoteConfigManager.initRemoteConfig();
    }


    /**
     * Can send remote request boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean canSendRemoteRequest(Context context) {

        // The message is replaced before each later reject, so the log always names the check that
        // failed.
        String problem = "Internet is not connected";

        if (!AppUtils.isNetworkConnected(context)) {

            AppLogger.reportError(problem);
            return false;
        }

        if (!isRequestTimeAllowed()) {

            problem = "Remote time is not allowed";
            AppLogger.reportError(problem);
            return false;
        }

        return true;
    }

    /**
     * Gets admob native id.
     *
     * Returns the admob native id which is provided by server,
     * or the default value if it's unavailable
     *
     * @return the admob native id
     */
    public static String getAdmobNativeId() {

        String idKey = RemoteConfigStore.CONFIG_ADMOB_NA_ID;
        // Used until a fetched id has been stored, for example on first launch.
        String defaultValue = "ca-app-pub-3940256099942544/2247696110";

        String nativeId = RemoteConfigStore.getString(idKey, defaultValue);

        AppLogger.reportSettingsOpened("admob nativeId: " + nativeId);

        return nativeId;
    }

    /**
     * Gets native limit time.
     *
     * Returns the limited time which is provided by server,
     * or the default value if it's unavailable
     *
     * @return native limit time
     */
    public static int getNativeLimitTime() {

        String limitTimeKey = RemoteConfigStore.CONFIG_ADMOB_LIMJTIME;

        // A stored value that is not a number also falls back to this default inside getInt.
        int defaultValue = 1;

        int nativeLimitTime = RemoteConfigStore.getInt(limitTimeKey, defaultValue);

        AppLogger.reportStart("RemoteConfig native limited time: " + nativeLimitTime);

        return nativeLimitTime;
    }

    /**
     * Gets admob token.
     *
     * Returns the admob token which is provided by server,
     * or the default value if it's unavailable
     *
     * @return the admob token
     */
    public static String getAdmobToken() {

        AppLogger.reportStart("getAdmobToken");

        String tokenKey = RemoteConfigStore.CONFIG_ADMOB_TOKEN;
        String defaultValue = "ca-app-pub-3940256099942544~3347511713";

        return RemoteConfigStore.getString(tokenKey, defaultValue);
    }

    /**
     * Gets limit days.
     *
     * Returns the limited days which is provided by server,
     * or the default value if it's unavailable
     *
     * @return limit days
     */
    public static int getLimitDays() {

        String limitDayKey = RemoteConfigStore.CONFIG_ADMOB_LIMIT;

        // Zero is the fallback both when nothing is stored and when the stored text cannot be
        // parsed.
        int defaultLimitDay = 0;

        int limitDay = RemoteConfigStore.getInt(limitDayKey, defaultLimitDay);

        AppLogger.reportStart("RemoteConfig limited day: " + limitDay);

        return limitDay;
    }

    /**
     * Gets native banner ads type.
     *
     * Returns the native banner ads type which is provided by server,
     * or the default value if it's unavailable
     *
     * @return the native banner ads type
     */
    public static String getNativeBannerAdsType() {

        AppLogger.reportStart("getNativeBannerAdsType");

        String naAdTypeKey = RemoteConfigStore.CONFIG_NA_AD_TYPE;
        String defaultNaAdTypeValue = "none";

        String adsType = RemoteConfigStore.getString(naAdTypeKey, defaultNaAdTypeValue);

        AppLogger.reportStart("Banner type: " + adsType);

        // An admob type still paired with the default token counts as unconfigured and is shown as
        // "none".
        if (adsType.equals("admob")) {

            if (getAdmobToken().equals("ca-app-pub-3940256099942544~3347511713")) {

                AppLogger.reportStart("test token cannot shown");
                return "none";
            }
        }

        // Any type that AdsInitializer treats as non-admob is also turned into "none".
        if (AdsInitializer.isNonAdmobType(adsType)) {
            adsType = "none";
        }

        return adsType;
    }

    /** Returns the url of privacy
     *
     * @return privacy url
     */
    public static String getPrivacyPolicyUrl() {

        return "http://www.vendor.example/privacy/";
    }

    /**
     * Refresh admob token.
     */
    public static void refreshAdmobToken() {

        // The fetch is asynchronous, so the token read below is normally the one stored earlier,
        // not this request's result.
        RemoteConfigManager.updateRemoteConfig(AppController.appContext);

        AppLogger.reportStart("refreshAdmobToken");

        String newToken = getAdmobToken();
        String oldToken = AdPrefs.getAdmobToken();

        AppLogger.reportStart("admob old token: " + oldToken);
        AppLogger.reportStart("admob new token: " + newToken);

        // Initialises ads again only when the stored token differs from the one AdPrefs last saw.
        if (newToken != null && !newToken.equals(AdPrefs.getAdmobToken())) {

            AdsInitializer.initialize(AppController.appContext);
        }
    }

    /**
     * Is request time allowed boolean.
     *
     * This is how to decide if the remote request can be allowed by controlling the time of the last action
     *
     * @return the boolean
     */
    private static boolean isRequestTimeAllowed() {

        long lastTime = RemoteConfigStore.getLastRequestTime();

        //in minutes
        int nextRequestTimeInSp = RemoteConfigStore.getNextRequestTime();

        //in minutes
        long timeDifference = AppUtils.convertDuration(lastTime, AppUtils.currentTimeMillis(), TimeUnit.MINUTES);

        AppLogger.reportStart("RemoteConfig rq time nextRequestTimeInSp: " + nextRequestTimeInSp);
        AppLogger.reportStart("RemoteConfig rq time timeDifference: " + timeDifference);
        AppLogger.reportStart("RemoteConfig rq time allowed: " + (timeDifference >= nextRequestTimeInSp));

        // A stored interval of 0, which is also the default when none is stored, turns the
        // throttle off. Otherwise, with an interval of 60, a fetch is allowed once 60 or more
        // minutes have passed since the last saved time.
        return (nextRequestTimeInSp == 0 || timeDifference >= nextRequestTimeInSp);
    }
}
