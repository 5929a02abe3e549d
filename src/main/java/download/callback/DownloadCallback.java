/*
 * Callback contract keyed by task id for removing a task, reporting status, progress with an
 * optional speed, and adding or updating its notification with a DownloadReason.
 */
package download.callback;

import lib.android.download.constant.DownloadReason;

public interface DownloadCallback {

    public void removeTask(int taskId);

    public void setStatus(int taskId, int status);

    public void setProgress(int taskId, int progress, int max);

    public void setProgressWithSpeed(int taskId, int progress, int max, float speed);

    public void addNotification(int taskId, DownloadReason downloadReason, int progress, int status);

    public void updateNotification(int taskId, DownloadReason downloadReason, int progress, int status);
}
