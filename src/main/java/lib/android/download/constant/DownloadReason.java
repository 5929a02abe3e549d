package lib.android.download.constant;

import android.app.DownloadManager;

/**
 * Why a download failed or paused: the DownloadManager's own codes, plus the task's checks before
 * it queues (codes 2000 and up, never 0, which means no error).
 */
public enum DownloadReason {
    ERROR_CANNOT_RESUME(DownloadManager.ERROR_CANNOT_RESUME),
    ERROR_DEVICE_NOT_FOUND(DownloadManager.ERROR_DEVICE_NOT_FOUND),
    ERROR_FILE_ALREADY_EXISTS(DownloadManager.ERROR_FILE_ALREADY_EXISTS),
    ERROR_FILE_ERROR(DownloadManager.ERROR_FILE_ERROR),
    ERROR_HTTP_DATA_ERROR(DownloadManager.ERROR_HTTP_DATA_ERROR),
    ERROR_INSUFFICIENT_SPACE(DownloadManager.ERROR_INSUFFICIENT_SPACE),
    ERROR_TOO_MANY_REDIRECTS(DownloadManager.ERROR_TOO_MANY_REDIRECTS),
    ERROR_UNHANDLED_HTTP_CODE(DownloadManager.ERROR_UNHANDLED_HTTP_CODE),
    ERROR_UNKNOWN(DownloadManager.ERROR_UNKNOWN),
    PAUSED_QUEUED_FOR_WIFI(DownloadManager.PAUSED_QUEUED_FOR_WIFI),
    PAUSED_UNKNOWN(DownloadManager.PAUSED_UNKNOWN),
    PAUSED_WAITING_FOR_NETWORK(DownloadManager.PAUSED_WAITING_FOR_NETWORK),
    PAUSED_WAITING_TO_RETRY(DownloadManager.PAUSED_WAITING_TO_RETRY),
    UNKNOWN(2000),
    INTERNET_PERMISSION_REQUIRED(2001),
    WRITE_EXTERNAL_STORAGE_PERMISSION_REQUIRED(2002),
    URL_NOT_VALID(2003),
    DESTINATION_DIRECTORY_NOT_FOUND(2004),
    DOWNLOAD_IN_PROGRESS(2005);

    private final int code;

    DownloadReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
