/*
 * Runs on the thread that start() creates. It refreshes the task with queryStatus and reports
 * through notifyCallback, either posted to the Activity's UI thread via StatusUpdater or called
 * directly. It stops once status leaves running, paused or pending.
 */
package download.manager;

import android.app.Activity;

import lib.android.download.constant.DownloadStatus;
import download.registry.DownloadUtils;
import download.registry.Logger;

class ProgressPoller implements Runnable {
    final DownloadTask task;

    ProgressPoller(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // One-element array shared with StatusUpdater, so notifyCallback can clear it on CANCELED
        // and end the loop.
        boolean[] sync = new boolean[]{true};
        this.task.lastSpeedTime = System.currentTimeMillis();
        do {

            if (this.task.context == null) {
                Logger.logError("Context is null.");
                break;
            }
            this.task.queryStatus();

            if (this.task.context instanceof Activity) {
                if (((Activity) this.task.context).isFinishing()) {
                    break;
                }
                ((Activity) this.task.context).runOnUiThread(new StatusUpdater(this, sync));
            } else {
                if (!sync[0]) {
                    return;
                }
                this.task.notifyCallback(sync);

            }
        } while ((this.task.status == DownloadStatus.RUNNING || this.task.status == DownloadStatus.PAUSED || this.task.status == DownloadStatus.PENDING)
                && this.task.context != null && !Thread.interrupted() && sync[0]);

        // Removes the token's registered thread only when this thread is found in the registry.
        if (DownloadUtils.indexOfThread(Thread.currentThread()) >= 0) {
            DownloadUtils.removeThread(this.task.token);
        }

    }
}
