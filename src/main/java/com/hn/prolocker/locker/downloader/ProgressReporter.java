/*
 * Forwards a downloader's progress to its listener on the main thread, reading the fields when it
 * runs, not when it was posted.
 */
package com.hn.prolocker.locker.downloader;

class ProgressReporter implements Runnable {
    final DownloadRunnable task;

    ProgressReporter(DownloadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.downloader.listener.onProgress(
                task.downloader.progress,
                task.downloader.downloadedBytes,
                task.downloader.totalBytes
        );
    }
}
