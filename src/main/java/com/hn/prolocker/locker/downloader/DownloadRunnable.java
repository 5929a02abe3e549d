/*
 * Performs the HTTP transfer for one FileDownloader and keeps every piece of state in that
 * downloader's fields, so the progress reporter and the listener can read it. A non-empty file
 * already at localPath is resumed with a Range request and written from the resume offset onward.
 * While a listener is set, each chunk updates the counts and posts a ProgressReporter to the main
 * thread. The run ends with onResult: 1 when all expected bytes arrived, -2 on an I/O error, and
 * -1 when fewer arrived.
 */
package com.hn.prolocker.locker.downloader;

import com.hn.prolocker.locker.ui.AppController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class DownloadRunnable implements Runnable {
    final FileDownloader downloader;

    DownloadRunnable(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        boolean readError = false;
        try {
            URL url = new URL(downloader.url);
            URLConnection connection = url.openConnection();

            downloader.file = new File(downloader.localPath);
            if (downloader.file.exists() && downloader.file.length() > 0) {
                // Resumes one byte early and rewrites that byte: a 5000-byte file gives offset
                // 4999 and the header bytes=4999-.
                downloader.resumeOffset = (int) downloader.file.length() - 1;
                connection.setRequestProperty("Range", "bytes=" + downloader.resumeOffset + "-");
            } else {
                downloader.resumeOffset = 0;
            }

            connection.setDoInput(true);
            connection.connect();
            // The cast needs an HTTP or HTTPS URL. Any reply other than 206 means the server
            // ignored the range and sends the file from its start, so writing restarts at offset
            // 0.
            if (downloader.resumeOffset > 0 && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                downloader.resumeOffset = 0; // the server sent the whole file
            }

            // The content length covers only this reply, so the kept part is added back: offset
            // 4999 plus a 5001-byte reply gives a total of 10000, and a fresh count starts at
            // 4999.
            downloader.totalBytes = connection.getContentLength();
            downloader.totalBytes += downloader.resumeOffset;
            downloader.downloadedBytes += downloader.resumeOffset;

            downloader.input = new BufferedInputStream(connection.getInputStream());
            downloader.output = new RandomAccessFile(downloader.file, "rw");

            byte data[] = new byte[8192];
            int count;

            downloader.bufferedInput = new BufferedInputStream(downloader.input, 8192);
            // Writing starts at the resume offset, and mode rw opens the existing file without
            // truncating it.
            downloader.output.seek(downloader.resumeOffset);
            while ((count = downloader.input.read(data, 0, 8192)) != -1) {
                downloader.output.write(data, 0, count);

                if (downloader.listener != null) {
                    downloader.downloadedBytes += count;
                    // The long multiplication keeps large files from overflowing int, since
                    // 30,000,000 times 100 exceeds it; 2500 of 10000 bytes gives 25.
                    downloader.progress = (int) (downloader.downloadedBytes * 100L / downloader.totalBytes);

                    // A new reporter is posted for each chunk and reads the shared fields only
                    // when the main thread runs it, so it may report a later count.
                    AppController.mainHandler.post(new ProgressReporter(this));
                }
            }

            if (connection.getContentLength() < 0) {
                downloader.totalBytes = downloader.downloadedBytes; // no length sent: the stream ended with the file
            }
            if (downloader.listener != null && downloader.totalBytes == downloader.downloadedBytes) {
                downloader.listener.onResult(1); // download complete
            }
        } catch (MalformedURLException e) {
            // A bad URL is only printed; for a fresh downloader both counts are still 0, so the
            // listener gets no result.
            e.printStackTrace();
        } catch (IOException e) {
            // Keeps the finally block from also reporting -1 after -2.
            readError = true;
            if (downloader.listener != null) {
                downloader.listener.onResult(-2); // connection or read error
            }
        } finally {
            try {
                // Reports -1 when the stream ended short, for example at 8000 of 10000 bytes; the
                // partial file is left for the listener to keep or delete.
                if (downloader.listener != null && !readError && downloader.totalBytes > downloader.downloadedBytes) {
                    downloader.listener.onResult(-1); // incomplete download
                }

                if (downloader.output != null) downloader.output.close();
                if (downloader.input != null) downloader.input.close();
                if (downloader.bufferedInput != null) downloader.bufferedInput.close();
            } catch (IOException ignored) {
            }
        }
    }
}
