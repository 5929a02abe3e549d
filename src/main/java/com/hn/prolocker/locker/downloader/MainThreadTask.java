package com.hn.prolocker.locker.downloader;

import android.app.Service;

/**
 * Posted to the main looper on API < 14 only: loads AsyncTask there, as those versions need
 * AsyncTask's first use on the main thread.
 */
class MainThreadTask implements Runnable {
    final Service service;

    MainThreadTask(Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException ignored) {
        }
    }
}
