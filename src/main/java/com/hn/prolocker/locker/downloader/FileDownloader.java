package com.hn.prolocker.locker.downloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileDownloader {
    int downloadedBytes = 0;
    int totalBytes;
    long resumeOffset = 0;
    int progress = 0;

    File file = null;
    RandomAccessFile output;
    InputStream input;
    BufferedInputStream bufferedInput;
    String url;
    String localPath;
    DownloadListener listener;

    /**
     * Downloads on the caller's thread: the services call it from their worker thread, so a later
     * intent waits and cannot overwrite the fields that the listener reads.
     */
    public FileDownloader start() {
        new DownloadRunnable(this).run();
        return this;
    }

    public FileDownloader setListener(DownloadListener listener) {
        this.listener = listener; return this;
    }

    public FileDownloader setUrl(String url) {
        this.url = url; return this;
    }

    public FileDownloader setLocalPath(String path) {
        this.localPath = path; return this;
    }

    public interface DownloadListener {
        void onProgress(int percent, int downloaded, int total);
        void onResult(int result);
    }
}
