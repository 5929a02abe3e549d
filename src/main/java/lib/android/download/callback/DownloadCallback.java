package lib.android.download.callback;

import lib.android.download.constant.DownloadReason;

/**
 * Progress of one download task, reported while the task polls the system download.
 */
public interface DownloadCallback {

    void onPending(int progress, int total, int sofar);

    void onRunning(int progress, int total, int sofar, float speedKBs);

    void onPaused(int progress, DownloadReason reason, int total, int sofar);

    void onFailed(int progress, DownloadReason reason, int total, int sofar);

    void onCompleted(int total);

    void onCanceled(int total, int sofar);
}
