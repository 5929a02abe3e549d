/*
 * Reads the library's manifest meta-data and hands each received message to the message job
 * (GarrofenPlusListener, action ir.garrofen.sdk.action.MESSAGING_EVENT) as a JSON string of its
 * data plus its notification part.
 */
package ir.garrofen.elaanplus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageDispatcher {

    static String getMetaDataValue(String key, String defaultValue) {
        return getMetaDataValue(AppContextHolder.getAppContext(), key, defaultValue);
    }

    private static String getMetaDataValue(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.getString(key) != null) {
                return metaData.getString(key);
            }
        } catch (Exception e) {
            Logger.log("Meta-data " + key + " can not be read", Logger.LogLevel.ERROR);
        }
        return defaultValue;
    }

    // The app is set up for the library when its manifest holds a GarrofenToken.
    static boolean isValidPackage(Context context) {
        if (ConfigJsonParser.isNullOrEmpty(getMetaDataValue(context, "GarrofenToken", null))) {
            Logger.log("GarrofenToken meta-data is missing", Logger.LogLevel.ERROR);
            return false;
        }
        return true;
    }

    // A notification-only message (isData false) carries its title and body as the data.
    static void dispatchMessage(Context context, RemoteMessage remoteMessage, boolean isData) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        JSONObject data = isData ? new JSONObject(remoteMessage.getData()) : new JSONObject();
        Intent intent = new Intent("ir.garrofen.sdk.action.MESSAGING_EVENT");
        if (notification != null) {
            intent.putExtra("receiver_notification_object",
                    new NotificationPayload(notification.getTitle(), notification.getBody()));
            if (!isData) {
                try {
                    data.put("title", notification.getTitle());
                    data.put("body", notification.getBody());
                } catch (JSONException e) {
                    Logger.log(e.getMessage(), Logger.LogLevel.ERROR);
                }
            }
        }
        intent.putExtra("receiver_data_json_object", data.toString());
        JobIntentService.enqueueWork(context, GarrofenPlusListener.class, AppUtils.BASE_CODE, intent);
    }
}
