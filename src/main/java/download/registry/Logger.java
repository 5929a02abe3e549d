/*
 * Static logging helpers under one fixed tag: info calls are dropped, errors go to Android's error
 * log.
 */
package download.registry;

import android.util.Log;

public class Logger {

    private static String logTag = "DownloadManagerPlusTag";

    /**
     * 调试信息输出（当前不打印）
     * */
    public static <T> void logInfo(T logStr) {}

    /**
     * log日志输出错误信息
     * */
    public static <T> void logError(T logStr) {
        Log.e(logTag, logStr + "");
    }
}
