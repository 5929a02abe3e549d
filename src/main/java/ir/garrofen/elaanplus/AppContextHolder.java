package ir.garrofen.elaanplus;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hn.prolocker.R;

public final class AppContextHolder {
    private static boolean debugEnabled = false;
    private static Context appContext;
    private static String token;

    static Context getAppContext() {
        return appContext;
    }

    static String getToken() {
        return token;
    }

    static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    static void attachContext(Context context) {
        appContext = context;
    }

    static void initialize(Context context) {
        appContext = context;

        FirebaseMessaging.getInstance()
                .subscribeToTopic("all_devices")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String message;
                        int logLevel;
                        if (!task.isSuccessful()) {
                            message = ResourceHelper.getString(R.string.topic_subscription_failed);
                            logLevel = Logger.LogLevel.ERROR;
                        } else {
                            message = ResourceHelper.getString(R.string.topic_subscription_successful);
                            logLevel = Logger.LogLevel.INFO;
                        }

                        Logger.log(message, logLevel);
                    }
                });

        token = MessageDispatcher.getMetaDataValue("GarrofenToken", "");
        DeviceIdentity.storeLatestVersionCode();
    }

    static void ensureInitialized(Context context) {
        if (appContext == null || ConfigJsonParser.isNullOrEmpty(token)) {
            initialize(context);
        }
    }
}
