/*
 * Reads facts about the host app through AppContextHolder: its package name, version code, whether
 * READ_PHONE_STATE is granted, and its BuildConfig.DEBUG flag. Each lookup returns a fallback of
 * null, 1 or false instead of throwing. capitalizeWords is a standalone text helper.
 */
package ir.garrofen.elaanplus;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.lang.reflect.Field;

final class AppInfo {

    static String getPackageName() {
        Context context = AppContextHolder.getAppContext();
        if (context != null) {
            return context.getPackageName();
        }
        return null;
    }

    /**
     * Upper-cases the first letter at the start and after each whitespace character. Non-letters
     * before that letter keep the flag set, so "hello (world" becomes "Hello (World". Other
     * characters keep their case, e.g. "hELLO" becomes "HELLO".
     */
    static String capitalizeWords(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        char[] chars = input.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : chars) {
            if (capitalizeNext && Character.isLetter(c)) {
                stringBuilder.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                stringBuilder.append(c);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns 1 on any failure, and AppUtils' version checks and the app_ver parameter then use it
     * as the real code.
     */
    static int getVersionCode() {
        PackageManager packageManager = AppContextHolder.getAppContext().getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                if (packageInfo != null) {
                    return packageInfo.versionCode;
                } else {
                    Logger.log("PackageInfo is null!", Logger.LogLevel.ERROR);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.log("Error on getting app versionCode!", Logger.LogLevel.ERROR);
            }
        } else {
            Logger.log("packageManager is null!", Logger.LogLevel.ERROR);
        }

        return 1;
    }

    /**
     * Any exception, such as one from a missing context, is reported as not granted.
     */
    static boolean hasPhoneStatePermission() {
        try {
            int phoneStatePermission = ContextCompat.checkSelfPermission(AppContextHolder.getAppContext(), Manifest.permission.READ_PHONE_STATE);
            return phoneStatePermission == PackageManager.PERMISSION_GRANTED;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Finds BuildConfig by reflection under the runtime package name, so it works only if that
     * class lives in a package of the same name. Any failure returns false.
     */
    static boolean isDebugBuild() {
        try {
            if (AppContextHolder.getAppContext() == null) {
                return false;
            }
            Class<?> buildConfig = Class.forName(AppContextHolder.getAppContext().getPackageName() + ".BuildConfig");
            Field DEBUG = buildConfig.getField("DEBUG");
            return (Boolean) DEBUG.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
