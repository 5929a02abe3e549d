/*
 * Builds an Android Bundle of device details and passes it with an event name to
 * AppController.getInstance().logEvent. Every method puts the same four strings: the OS release,
 * the manufacturer and model joined and uppercased, the app version code, and the short time zone
 * name from TimeZoneHelper. logEvent does nothing for a null context, and
 * logEventWithDefaultContext feeds it AppController.appContext. The lock, unlock and confirmation
 * variants read the version through AppController.appContext and add an app name string or an
 * is_confirmed boolean.
 */
package app.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

public class AnalyticsLogger {

    public static void logEvent(String event,Context context){
        if(context != null){
            String android_version= Build.VERSION.RELEASE;
            String device_name = Build.MANUFACTURER + "-"+ Build.MODEL;
            // Example: manufacturer "Google" and model "Pixel 4" give "GOOGLE-PIXEL 4".
            device_name = device_name.toUpperCase();
            // The int version code is sent as a string, like every value except is_confirmed.
            String version_code= Integer.toString(AppUtils.getVersionCode(context));
            String gmt = TimeZoneHelper.getTimeZoneName();
            Bundle bundle = new Bundle();
            bundle.putString("gmt",gmt);
            bundle.putString("version_code",version_code);
            bundle.putString("device_name",device_name);
            bundle.putString("android_version",android_version);
            AppController.getInstance().logEvent(event,bundle);
        }
    }


    public static void logEventWithDefaultContext(String event){
        // A null appContext makes this a no-op through the check in logEvent.
        logEvent(event, AppController.appContext);
    }

    public static void logAppLocked(String app_name) {
            String android_version= Build.VERSION.RELEASE;
            String device_name = Build.MANUFACTURER + "-"+ Build.MODEL;
            device_name = device_name.toUpperCase();
            String version_code= Integer.toString(AppUtils.getVersionCode(AppController.appContext));
            String gmt = TimeZoneHelper.getTimeZoneName();
            Bundle bundle = new Bundle();
            bundle.putString("gmt",gmt);
            bundle.putString("version_code",version_code);
            bundle.putString("device_name",device_name);
            bundle.putString("app_name",app_name);
            bundle.putString("android_version",android_version);
            // The event name is fixed here, and app_name is the only key added to the shared four.
            AppController.getInstance().logEvent("app_locked",bundle);
    }

    public static void logAppUnlocked(String app_name) {
            String android_version= Build.VERSION.RELEASE;
            String device_name = Build.MANUFACTURER + "-"+ Build.MODEL;
            device_name = device_name.toUpperCase();
            String version_code= Integer.toString(AppUtils.getVersionCode(AppController.appContext));
            String gmt = TimeZoneHelper.getTimeZoneName();
            Bundle bundle = new Bundle();
            bundle.putString("gmt",gmt);
            bundle.putString("version_code",version_code);
            bundle.putString("device_name",device_name);
            bundle.putString("app_name",app_name);
            bundle.putString("android_version",android_version);
            // Same bundle as logAppLocked, only under the event name app_unlocked.
            AppController.getInstance().logEvent("app_unlocked",bundle);
    }

    public static void logConfirmation(String event,boolean is_allowed) {
        String android_version= Build.VERSION.RELEASE;
        String device_name = Build.MANUFACTURER + "-"+ Build.MODEL;
        device_name = device_name.toUpperCase();
        String version_code= Integer.toString(AppUtils.getVersionCode(AppController.appContext));
        String gmt = TimeZoneHelper.getTimeZoneName();
        Bundle bundle = new Bundle();
        bundle.putString("gmt",gmt);
        // Stored with putBoolean, so a reader must fetch it as a boolean, not a string.
        bundle.putBoolean("is_confirmed", is_allowed);
        bundle.putString("version_code",version_code);
        bundle.putString("device_name",device_name);
        bundle.putString("android_version",android_version);
        AppController.getInstance().logEvent(event,bundle);
    }


}
