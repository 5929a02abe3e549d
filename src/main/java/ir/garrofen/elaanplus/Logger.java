/*
 * The library's log: lines go to Logcat (tag "GarrofenPlus") only while debug is enabled through
 * GarrofenPlus.setDebugEnabled.
 */
package ir.garrofen.elaanplus;

import android.util.Log;

final class Logger {
    private static final String TAG = "GarrofenPlus";

    static final class LogLevel {
        static final int ERROR = 0;
        static final int WARN = 1;
        static final int INFO = 2;
    }

    // Nothing to set up: the log needs no state beyond the debug flag.
    static void init() {
    }

    static void log(String message, int level) {
        if (!AppContextHolder.isDebugEnabled()) {
            return;
        }
        if (level == LogLevel.ERROR) {
            Log.e(TAG, String.valueOf(message));
        } else if (level == LogLevel.WARN) {
            Log.w(TAG, String.valueOf(message));
        } else {
            Log.i(TAG, String.valueOf(message));
        }
    }
}
