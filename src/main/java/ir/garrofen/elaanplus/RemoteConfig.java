package ir.garrofen.elaanplus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.hn.prolocker.R;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteConfig {
    private static boolean requestInProgress;
    private static Call<RemoteConfigResponse> configCall;

    static void resetRequestInProgress() {
        requestInProgress = false;
    }

    static void refresh() {
        requestIfAllowed();
    }

    private static void requestIfAllowed() {
        boolean requestRemote = false;

        if (GarrofenPlus.isRemoteConfigEnabled()) {
            ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isAvailable = false;
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                isAvailable = networkInfo != null && networkInfo.isAvailable()
                        && networkInfo.isConnected();
            }

            if (isAvailable) {
                if (MessageDispatcher.isValidPackage(AppContextHolder.getAppContext())) {

                    long lastTime = RemoteConfigCache.getLastTime();
                    int nextTime = RemoteConfigCache.getNextTime();

                    boolean sendTime = AppUtils.elapsedTime(lastTime, AppUtils.currentTimeMillis(), TimeUnit.MINUTES) >= nextTime;
                    if (sendTime) {
                        boolean inProgress = requestInProgress;
                        if (inProgress) {
                            boolean statusSendTime = AppUtils.elapsedTime(RemoteConfigCache.getLastStatusTime(), AppUtils.currentTimeMillis(), TimeUnit.MINUTES) >= 60;

                            // A request pending for an hour or more is considered stale
                            if (statusSendTime) {
                                inProgress = false;
                                requestInProgress = false;
                                Logger.log("Request status time reset", Logger.LogLevel.INFO);
                            }

                            requestRemote = !inProgress;
                            if (!requestRemote)
                                Logger.log("One request is in progress, new request rejected", Logger.LogLevel.ERROR);

                        } else {
                            requestRemote = true;
                        }
                    } else {
                        Logger.log("The time of remote config request is not allowed", Logger.LogLevel.ERROR);
                    }
                }
            } else {
                Logger.log(ResourceHelper.getString(R.string.network_not_available), Logger.LogLevel.ERROR);
            }
        } else {
            Logger.init();
        }

        if (requestRemote) {
            GarrofenAnalytics.logEvent("garrofen_remote_sending_request");
            requestInProgress = true;
            RemoteConfigCache.saveLastStatusTime();
            configCall = ApiClientFactory
                    .createService(RemoteConfigService.class)
                    .fetchRemoteConfig(AppInfo.getPackageName());

            Logger.log("RemoteConfig request sent", Logger.LogLevel.INFO);

            configCall.enqueue(new Callback<RemoteConfigResponse>() {
                @Override
                public void onResponse(@NonNull Call<RemoteConfigResponse> call,
                                       @NonNull Response<RemoteConfigResponse> response) {
                    if (response.isSuccessful()) {
                        RemoteConfigResponse jsonResponse = response.body();
                        if (jsonResponse != null) {
                            Logger.log("RemoteConfig next request time: "
                                    + jsonResponse.time + " min", Logger.LogLevel.INFO);
                            Logger.log("RemoteConfig data: " + jsonResponse.data, Logger.LogLevel.INFO);
                            RemoteConfigCache.saveLastTime();
                            RemoteConfigCache.saveNextTime(jsonResponse.time);
                            RemoteConfigCache.saveRemoteData(jsonResponse.data);
                        }
                        GarrofenAnalytics.logEvent("garrofen_remote_response_successfully");
                    } else {
                        Logger.log("RemoteConfig response error. code: " + response.code(), Logger.LogLevel.ERROR);
                        GarrofenAnalytics.logEvent("garrofen_remote_response_error");
                    }
                    resetRequestInProgress();
                }

                @Override
                public void onFailure(@NonNull Call<RemoteConfigResponse> call, @NonNull Throwable t) {
                    Logger.log("RemoteConfig request failed: " + t.getLocalizedMessage(), Logger.LogLevel.ERROR);
                    resetRequestInProgress();
                    GarrofenAnalytics.logEvent("garrofen_remote_request_failed");
                }
            });
        } else {
            Logger.log("Remote config request not send", Logger.LogLevel.ERROR);
        }
    }

    public static boolean getBoolean(@NonNull String property, boolean def) {
        requestIfAllowed();

        Object obj = ConfigValueReader.getValue(property, def);
        if (obj instanceof Boolean) {
            return (boolean) obj;
        } else {
            Logger.init();
            return def;
        }
    }

    public static double getDouble(@NonNull String property, double def) {
        requestIfAllowed();

        Object obj = ConfigValueReader.getValue(property, def);
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        } else {
            Logger.init();
            return def;
        }
    }

    public static int getInt(@NonNull String property, int def) {
        requestIfAllowed();

        Object obj = ConfigValueReader.getValue(property, def);
        if (obj instanceof Integer) {
            return (int) obj;
        } else {
            Logger.init();
            return def;
        }
    }

    public static long getLong(@NonNull String property, long def) {
        requestIfAllowed();

        Object obj = ConfigValueReader.getValue(property, def);
        if (obj instanceof Long || obj instanceof Integer) {
            return ((Number) obj).longValue();
        } else {
            Logger.init();
            return def;
        }
    }

    public static String getString(@NonNull String property, String def) {
        requestIfAllowed();

        Object obj = ConfigValueReader.getValue(property, def);
        if (obj instanceof String) {
            return (String) obj;
        } else {
            Logger.init();
            return def;
        }
    }
}
