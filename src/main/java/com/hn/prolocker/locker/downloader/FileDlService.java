/*
 * Downloads an APK named by the intent extras into the public Downloads folder on the worker
 * thread. Renaming and cleanup are left to FileDlListener, which reads this instance's fields. The
 * temp name comes from the last segment of adsPackage plus the id, and it must resolve inside
 * Downloads before anything is fetched.
 */
package com.hn.prolocker.locker.downloader;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

import java.io.File;
import java.io.IOException;

public class FileDlService extends IntentService {

    public FileDlService(){
        super("MyServiceName");
    }

    String downloadPath, appTitle, appId, tempFileName, tempFilePath, fileExtension, apkFileName,
            finalFilePath, adsPackage;

    /**
     * Does nothing once the path was rejected and cleared, and a failed delete is ignored.
     */
    public void deleteTempFile (){
        try {
            if (this.tempFilePath != null)
                (new File(tempFilePath)).delete();
        }
        catch (Exception e){ }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appId = extras.getString("id");
            appTitle = extras.getString("title");
            downloadPath = extras.getString("downloadPath");
            adsPackage = extras.getString("adsPackage");
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            final Looper looper = Looper.getMainLooper();
            Handler handler = new Handler(looper);
            handler.post(new MainThreadTask(this));
        }

        // Written to the shared AppController field, which FileDlListener reads to build the final
        // path.
        AppController.externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (AppController.externalDir.exists() == false)
            AppController.externalDir.mkdir();

        fileExtension = adsPackage;
        // Keeps the text after the last dot, so com.example.app becomes app, and without a dot the
        // whole string stays; with id 12 the temp name is /.app-12.tmp.
        fileExtension = fileExtension.substring(fileExtension.lastIndexOf('.') + 1, fileExtension.length());
        tempFileName = "/." + fileExtension + "-" + appId + ".tmp";
        tempFilePath = AppController.externalDir + tempFileName;
        // An id holding path parts such as ../ could resolve outside Downloads, so such an intent
        // is dropped and its path cleared.
        if (!isInsideDir(AppController.externalDir, tempFilePath)) {
            tempFilePath = null;
            return;
        }
        if (AppUtils.isNetworkConnected(getApplicationContext()))
        {
            final FileDownloader downloader = new FileDownloader();
            downloader.setListener(new FileDlListener(this))
                    .setUrl(downloadPath)
                    .setLocalPath(tempFilePath)
                    .start();
        }
    }

    private static boolean isInsideDir(File baseDir, String path) {
        try {
            String base = baseDir.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
