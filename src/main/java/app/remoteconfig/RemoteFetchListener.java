/*
 * Copies the result of a finished Firebase remote config fetch into app settings, so the ad code
 * reads stored values rather than the live config. On success it reads six keys from the config
 * held by RemoteConfigManager, saves each through RemoteConfigStore and records the request time.
 * On failure it logs an analytics event and the task's exception.
 */
package app.remoteconfig;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.analytics.AnalyticsLogger;
import app.permission.AppLogger;

/**
 * The type Remote fetch listener.
 *
 * Handles the result of FireBase remote config refresh request,
 * and prepares the result for all app usage
 *
 */
final class RemoteFetchListener implements OnCompleteListener<Boolean> {
    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        try {
            if (task.isSuccessful()) {

                // Values come from the config that RemoteConfigManager fetched and activated, each
                // as a string; numeric ones are parsed later by RemoteConfigStore.getInt.
                String type = RemoteConfigManager.getRemoteConfig().getString(RemoteConfigStore.CONFIG_NA_AD_TYPE);
                String limitTime = RemoteConfigManager.getRemoteConfig().getString(RemoteConfigStore.CONFIG_ADMOB_LIMJTIME);
                String limit = RemoteConfigManager.getRemoteConfig().getString(RemoteConfigStore.CONFIG_ADMOB_LIMIT);
                String admobToken = RemoteConfigManager.getRemoteConfig().getString(RemoteConfigStore.CONFIG_ADMOB_TOKEN);
                String admobId = RemoteConfigManager.getRemoteConfig().getString(RemoteConfigStore.CONFIG_ADMOB_NA_ID);
                String requestTime = RemoteConfigManager.getRemoteConfig().getString(RemoteConfigStore.CONFIG_REQUEST_TIME);

                RemoteConfigStore.setNaAdType(type);
                RemoteConfigStore.setAdmobToken(admobToken);
                RemoteConfigStore.setAdmobNaId(admobId);
                RemoteConfigStore.setLimitAd(limit);
                RemoteConfigStore.setAdmobNaRqLimitTime(limitTime);
                // Besides storing the interval, this saves the current time as the last request
                // time, which AdConfig.canSendRemoteRequest measures against before allowing
                // another fetch.
                RemoteConfigStore.setNextRemoteRqTime(requestTime);

                AppLogger.reportError("Fetch Succeeded: type: " + type);
                AppLogger.reportError("limitTimeToSendNativeRequest: " + limitTime);
                AppLogger.reportError("limitDays: " + limit);
                AppLogger.reportError("Fetch Succeeded: type: " + type);
                AppLogger.reportError("Admob token: " + admobToken);
                AppLogger.reportError("Admob native id: " + admobId);
                AppLogger.reportError("nextRequestTime: " + requestTime);

                AnalyticsLogger.logEventWithDefaultContext("remote_request_successful");

            } else {

                AnalyticsLogger.logEventWithDefaultContext("remote_request_failed");
                AppLogger.reportError("Fetch unsuccessful");
                AppLogger.reportError("Exception 1: " + task.getException());
            }
        } catch (Exception e) {

            // Any exception while reading or storing values ends up here; setters that ran before
            // it keep their new values.
            AnalyticsLogger.logEventWithDefaultContext("remote_request_error");
            AppLogger.reportError("Exception 2: " + e.getMessage());
        }
    }
}
