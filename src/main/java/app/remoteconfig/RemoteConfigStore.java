package app.remoteconfig;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

import app.permission.AppLogger;

/**
 * The type Remote config store.
 *
 * Stores and reads all the values which are provided by Firebase remote config service.
 *
 */
public class RemoteConfigStore {

    /**
     * The constant CONFIG_NA_AD_TYPE.
     */
    public static final String CONFIG_NA_AD_TYPE = "naAdType";

    /**
     * The constant CONFIG_ADMOB_TOKEN.
     */
    public static final String CONFIG_ADMOB_TOKEN = "admobToken";

    /**
     * The constant CONFIG_ADMOB_NA_ID.
     */
    public static final String CONFIG_ADMOB_NA_ID = "admobNaId";

    /**
     * The constant CONFIG_ADMOB_LIMIT.
     */
    public static final String CONFIG_ADMOB_LIMIT = "limitAd";

    /**
     * The constant CONFIG_ADMOB_LIMJTIME.
     */
    public static final String CONFIG_ADMOB_LIMJTIME = "admobNaRqLimitTime";

    /**
     * The constant CONFIG_REQUEST_TIME.
     */
    public static final String CONFIG_REQUEST_TIME = "nextRemoteRqTime";

    /**
     * Holds the time of the last successful fetch as a long, kept apart from the fetched values.
     */
    private static final String LAST_RQ_TIME_KEY = "remote_last_rq_time";

    private static void setString(String key, String value) {
        AppUtils.putStringSetting(AppController.appContext, key, value);
    }

    /**
     * Gets string.
     *
     * Reads a stored raw value from Firebase remote config.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the string
     */
    public static String getString(@NonNull String key, String defaultValue) {

        // Values come from app preferences, not straight from Firebase; the default is used only
        // while the key has never been written.
        String stringValue = AppUtils.getStringSetting(AppController.appContext, key, defaultValue);

        AppLogger.reportError("getString key: " + key + " Stringvalue: " + stringValue);

        return stringValue;
    }

    /**
     * Gets int.
     *
     * Reads a stored raw value from Firebase remote config and converts it into integer type.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the int
     */
    public static int getInt(@NonNull String key, int defaultValue) {

        // The default is passed as text because values are stored as strings; for example, a
        // default of 1 becomes "1".
        String valueWithDefaultString = String.valueOf(defaultValue);

        String stringValue = AppUtils.getStringSetting(AppController.appContext, key, valueWithDefaultString);

        // Both an empty stored string and text Integer.parseInt cannot parse, such as "abc" or
        // "1.5", return defaultValue.
        if (!TextUtils.isEmpty(stringValue)) {

            try {
                int intvalue = Integer.parseInt(stringValue);

                // Logs the raw text, which is the same value as the parsed int here.
                AppLogger.reportError("getInt key: " + key + " intvalue: " + stringValue);

                return intvalue;
            } catch (Exception e) {
                /* fall back to the default value */
            }
        }

        return defaultValue;
    }

    /**
     * Gets last request time.
     *
     * @return the last request time
     */
    static long getLastRequestTime() {

        String key = LAST_RQ_TIME_KEY;

        // 0 means no fetch has ever been recorded, so the time difference works out large and the
        // request is allowed.
        return AppUtils.getLongSetting(AppController.appContext, key, 0L);
    }

    /**
     * Sets limit ad.
     *
     * @param limitDays the limit days
     */
    public static void setLimitAd(String limitDays) {
        setString(RemoteConfigStore.CONFIG_ADMOB_LIMIT, limitDays);
    }

    /**
     * Gets next request time.
     *
     * @return the next request time
     */
    public static int getNextRequestTime() {
        // Minutes to wait between fetches; 0 means no limit.
        return getInt(RemoteConfigStore.CONFIG_REQUEST_TIME, 0);
    }

    /**
     * Sets admob na rq limit time.
     *
     * @param limitTime the limit time
     */
    public static void setAdmobNaRqLimitTime(String limitTime) {
        setString(RemoteConfigStore.CONFIG_ADMOB_LIMJTIME, limitTime);
    }

    static void saveLastRequestTime() {

        String key = LAST_RQ_TIME_KEY;

        long value = AppUtils.currentTimeMillis();

        AppUtils.putLongSetting(AppController.appContext, key, value);
    }

    /**
     * Sets admob na id.
     *
     * @param naId the na id
     */
    public static void setAdmobNaId(String naId) {
        setString(RemoteConfigStore.CONFIG_ADMOB_NA_ID, naId);
    }

    /**
     * Sets na ad type.
     *
     * @param adType the ad type
     */
    public static void setNaAdType(String adType) {
        setString(RemoteConfigStore.CONFIG_NA_AD_TYPE, adType);
    }

    /**
     * Sets admob token.
     *
     * @param admobToken the admob token
     */
    public static void setAdmobToken(String admobToken) {
        setString(RemoteConfigStore.CONFIG_ADMOB_TOKEN, admobToken);
    }

    /**
     * Sets next remote rq time.
     *
     * @param nextRequestTime the next request time
     */
    public static void setNextRemoteRqTime(String nextRequestTime) {
        // Writes the fetch time together with the new interval, so the two always change as a
        // pair.
        saveLastRequestTime();
        setString(RemoteConfigStore.CONFIG_REQUEST_TIME, nextRequestTime);
    }
}
