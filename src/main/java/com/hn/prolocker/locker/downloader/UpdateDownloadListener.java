/*
 * Handles DownloadService results. Failures do nothing, so the partial temp file stays and a later
 * intent for the same version resumes from it. Success saves the title, comment and preview type
 * as settings, renames the temp file to an .apk under AppController.dataPath, and starts
 * UpdateTask to post the install notification.
 */
package com.hn.prolocker.locker.downloader;

import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

import java.io.File;

class UpdateDownloadListener implements FileDownloader.DownloadListener {
    final DownloadService service;

    UpdateDownloadListener(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onResult(int result) {
        switch (result) {
            case -1:
                break;
            case -2:
                break;
            case 1:
                AppUtils.putStringSetting(service.getApplicationContext(), "updateNotiTitle",
                        service.newVersionTitle);
                AppUtils.putStringSetting(service.getApplicationContext(), "updateNotiComment",
                        service.newVersionComment);
                AppUtils.putStringSetting(service.getApplicationContext(), "typeOfPreview",
                        service.previewType);
                File f = new File(service.tempFilePath);
                service.apkFileName = service.tempFileName.replaceFirst("/.", "/");
                service.apkFileName = service.apkFileName.replace(".tmp", ".apk");
                // Must be set before UpdateTask runs, because showUpdateNotification builds its
                // install intent from this field.
                service.apkFilePath = AppController.dataPath + service.apkFileName;
                File apkFile = new File(service.apkFilePath);
                f.renameTo(apkFile);

                service.new UpdateTask(service.newVersionCode, service.newVersionTitle,
                        service.newVersionComment, service.downloadPath, service.previewType, service.targetPackageName).execute();
                break;
        }
    }

    @Override
    public void onProgress(int percent, int downloaded, int total) {
    }
}
