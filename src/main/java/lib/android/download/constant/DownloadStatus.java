package lib.android.download.constant;

/**
 * The state of a download task; NONE when there is no token, CANCELED when the system no longer
 * has the download.
 */
public enum DownloadStatus {
    NONE, PENDING, RUNNING, PAUSED, SUCCESSFUL, FAILED, CANCELED
}
