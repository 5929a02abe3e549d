package ir.garrofen.elaanplus;

import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class GarrofenAnalytics {
    static void logEvent(String event) {
        FirebaseAnalytics analytics = GarrofenPlus.getAnalytics();

        if (analytics != null) {
            String deviceId = AppUtils.getAndroidId();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String gmt = format.format(new Date());
            int appVersionCode = AppInfo.getVersionCode();

            Bundle eventData = new Bundle();
            eventData.putString("gmt", gmt);
            if (!ConfigJsonParser.isNullOrEmpty(deviceId))
                eventData.putString("device_id", deviceId);
            eventData.putString("app_version_code", Integer.toString(appVersionCode));

            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String deviceName;
            if (model.startsWith(manufacturer)) {
                deviceName = AppInfo.capitalizeWords(model);
            } else {
                deviceName = AppInfo.capitalizeWords(manufacturer) + " " + model;
            }

            eventData.putString("device_name", deviceName);
            eventData.putString("android_version", Integer.toString(Build.VERSION.SDK_INT));

            analytics.logEvent(event, eventData);
        }
    }
}
