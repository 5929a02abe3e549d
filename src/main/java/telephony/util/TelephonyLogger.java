/*
 * Package-private error logging to Android's error log under a fixed tag, stringifying any value.
 */
package telephony.util;

import android.util.Log;

public class TelephonyLogger {

    private static String logTag = "telephonymanagerplustag";

    /**
     * log日志输出调试信息
     * */
    static <T> void logError(T logStr) {
        Log.e(logTag, logStr + "");
    }
}
