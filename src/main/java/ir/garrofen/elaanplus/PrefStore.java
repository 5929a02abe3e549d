/*
 * Wraps one SharedPreferences file, opened on every call through AppContextHolder's application
 * context in private mode (0). Writes use apply, so they are persisted asynchronously, but reads
 * in the same process already see the new value. Int and long reads fall back to fixed defaults,
 * also when reading throws, such as for a value stored under another type. String reads take the
 * caller's default and let exceptions through.
 */
package ir.garrofen.elaanplus;

import android.content.Context;
import android.content.SharedPreferences;

final class PrefStore {
    private static String PREFS_NAME = "garrofen_plus_settings";

    static void putStringPref(String key, String value) {
        final SharedPreferences settings = AppContextHolder.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    static void putIntPref(String key, int value) {
        final SharedPreferences settings = AppContextHolder.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    static void putLongPref(String key, long value) {
        final SharedPreferences settings = AppContextHolder.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    static String getStringPref(String key, String defaultValue) {
        final SharedPreferences settings = AppContextHolder.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    /**
     * 180 is also what RemoteConfigCache.getNextTime returns before any interval has been saved.
     */
    static int getIntPref(String key) {
        int ret = 180;
        try {
            final SharedPreferences settings = AppContextHolder.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            ret = settings.getInt(key, 180);
        } catch (Exception ignored) {
        }
        return ret;
    }

    /**
     * A result of 0 is how recordFirstLaunch tells that nothing was stored yet.
     */
    static long getLongPref(String key) {
        long ret = 0;
        try {
            final SharedPreferences settings = AppContextHolder.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            ret = settings.getLong(key, 0);
        } catch (Exception ignored) {
        }
        return ret;
    }
}
