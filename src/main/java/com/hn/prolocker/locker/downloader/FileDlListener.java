/*
 * Handles FileDlService results. Each failure code deletes the partial temp file. Success turns
 * the hidden .tmp name into a visible .apk in AppController.externalDir and records it in the
 * dlAppInfo setting.
 */
package com.hn.prolocker.locker.downloader;

import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

import java.io.File;

class FileDlListener implements FileDownloader.DownloadListener {
    final FileDlService service;

    FileDlListener(FileDlService service) {
        this.service = service;
    }

    @Override
    public void onResult(int result) {
        switch (result) {
            case -1:
                service.deleteTempFile();
                break;
            case -3:
                service.deleteTempFile();
                break;
            case -2:
                service.deleteTempFile();
                break;
            case 1:
                //preparing file
                File f = new File(service.tempFilePath);
                // The pattern is a regex whose dot matches any character, but its first match is
                // the leading /. of the name: /.app-12.tmp becomes /app-12.tmp, then /app-12.apk.
                service.apkFileName = service.tempFileName.replaceFirst("/.", "/");
                service.apkFileName = service.apkFileName.replace(".tmp", ".apk");
                service
                    .finalFilePath = AppController.externalDir + service.apkFileName;
                f.renameTo(new File(service.finalFilePath));
                // Stored as title, package, final path and 0, joined by ##.
                AppUtils.putStringSetting(service.getApplicationContext(), "dlAppInfo",
                        service.appTitle + "##" + service.adsPackage + "##" + service.finalFilePath + "##0");
                break;
        }
    }

    @Override
    public void onProgress(int percent, int downloaded, int total) {
    }
}
