package app.remoteconfig;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.hn.prolocker.R;
import com.hn.prolocker.locker.ui.AppController;

import app.analytics.AnalyticsLogger;
import app.permission.AppLogger;

/**
 * The type Remote config manager.
 *
 * Handles the details of FireBase remote config request and refreshing
 *
 */
public class RemoteConfigManager {

    private static FirebaseRemoteConfig remoteConfig;
    /**
     * Counts how many times initialisation has been retried while the config was null; a byte is
     * enough because it never goes past 4.
     */
    private static byte retryCount;

    /**
     * Gets remote config.
     *
     * @return the remote config
     */
    public static FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    /**
     * Update remote config.
     *
     * Calls Firebase remote config request
     *
     * @param context the context
     */
    public static void updateRemoteConfig(Context context) {

        AppLogger.reportError("####### updating remote config");

        if (getRemoteConfig() == null) {

            AppLogger.reportError("Remote config is null");

            // Post-increment compares the old value, so this allows three init attempts (counts 0,
            // 1, 2). The fourth call resets the count to zero instead of retrying.
            if (retryCount++ < 3) {

                initRemoteConfig();

            } else {
                retryCount = 0;
            }
        } else {

            // Throttles fetches by network state and by the server-given interval, so repeated
            // calls do not fire a request every time.
            if (!AdConfig.canSendRemoteRequest(context)) {
                AppLogger.reportError("!!!!!!! Send remote config request rejected");
                return;
            }

            getRemoteConfig().fetchAndActivate().addOnCompleteListener(new RemoteFetchListener());
            AnalyticsLogger.logEventWithDefaultContext("remote_request_sent");
        }
    }

    /**
     * Init remote config.
     *
     * Sets the defaults and settings, then requests the remote config
     *
     */
    public static void initRemoteConfig() {
        AppLogger.reportError("initializing remote config...");

        // initRemoteConfig and updateRemoteConfig call each other; once the instance is set, the
        // null branch is skipped, so the recursion stops after one level.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();
        settings.setDeveloperModeEnabled(false);
        // 3600 is a cache length in seconds, one hour.
        settings.setMinimumFetchIntervalInSeconds(3600L);

        FirebaseRemoteConfigSettings configSettings = settings.build();
        remoteConfig.setConfigSettings(configSettings);

        updateRemoteConfig(AppController.appContext);
    }
}
