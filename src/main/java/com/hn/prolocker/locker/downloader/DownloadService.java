/*
 * Downloads an app update APK on the IntentService worker thread. onHandleIntent copies version
 * data and the URL from the extras into fields and builds a hidden temp path under
 * AppController.dataPath. It checks that the path stays inside that folder, then, if the device is
 * online, runs FileDownloader with UpdateDownloadListener. That listener reads these fields
 * directly, renames the finished file, and starts UpdateTask, which posts the install notification
 * through showUpdateNotification.
 */
package com.hn.prolocker.locker.downloader;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.widget.RemoteViews;

import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

import java.io.File;
import java.io.IOException;

public class DownloadService extends IntentService {

    public DownloadService(){
        super("MyServiceName");
    }

    /**
     * Filled per intent and read by UpdateDownloadListener during the download; apkFilePath is set
     * by that listener before UpdateTask runs.
     */
    String downloadPath, targetPackageName;
    String newVersionCode, newVersionTitle, newVersionComment;
    String previewType, tempFileName, tempFilePath, apkFileName, apkFilePath;
    Intent viewIntent;
    private static final String UPDATE_CHANNEL_ID = "com.hn.prolocker.update";

    /**
     * Tapping the notification opens the APK at the apkFilePath field in the package installer.
     * Title and comment are shown as HTML, the title with its digits converted by
     * AppUtils.toPersianDigits. Any exception is printed and nothing is posted.
     */
    private void showUpdateNotification(String newVersionCode, String newVersionTitle, String newVersionComment,
                                        String downloadPath, String previewType, String targetPkg) {
        try {
            String notificationTickerTxt = "نسخه جدید قفل حرفه ای";
            Notification notification = new NotificationCompat.Builder(this, UPDATE_CHANNEL_ID).setSmallIcon(R.drawable.ic_update_notification).setTicker(notificationTickerTxt).setWhen(System
                    .currentTimeMillis()).build();
            notification.icon = (R.drawable.ic_update_notification);
            notification.contentView = new RemoteViews(this.getApplicationContext()
                    .getApplicationContext().getPackageName(),
                    R.layout.update_small_custom_notification);
            viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.hn.prolocker.fileProvider", new File(apkFilePath)) : Uri.fromFile(new File(apkFilePath)), "application/vnd" +
                    ".android.package-archive");

            // NEW_TASK is needed to start an activity from outside one, and the read grant lets
            // the installer open the content URI.
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            notification.contentView.setImageViewResource(R.id.small_notify_iv_icon, R
                    .drawable.ic_update_notification_img);
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this
                            .getApplicationContext(), 0, viewIntent,
                    //FLAG_UPDATE_CURRENT: If the PendingIntent already exists, then keep it but replace its extra data with what is in this new Intent.
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification
                    .contentView.setTextViewText(R.id.title,
                    Html.fromHtml(AppUtils.toPersianDigits(newVersionTitle)));
            notification.contentView.setTextViewText(R.id.text, Html
                    .fromHtml(newVersionComment));
            notification.contentIntent = (pendingNotificationIntent);

            // Preview type 2 makes the notification ongoing as well as auto-cancelled, and any
            // other number only auto-cancels. A null or non-numeric value throws here, and the
            // catch drops the notification.
            if (Integer.parseInt(previewType) == 2) {
                notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
            } else {
                notification.flags |= Notification.FLAG_AUTO_CANCEL;//add auto-cancel
            }
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_LIGHTS;

            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
            // On O and later the channel must exist before notify; creating it again with the same
            // id keeps the user's settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(new NotificationChannel(UPDATE_CHANNEL_ID, "Update", NotificationManager.IMPORTANCE_DEFAULT));
            }

            // Fixed id -1, so a newer update notification replaces the previous one.
            mNotificationManager.notify(-1, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Without extras, the fields keep what an earlier intent on this instance set, or stay
        // null.
        if (extras != null) {
            newVersionCode = extras.getString("newVerCode");
            newVersionTitle = extras.getString("newVerTitle");
            newVersionComment = extras.getString("newVerComment");
            downloadPath = extras.getString("downloadPath");
            previewType = extras.getString("typeOfPreview");
            targetPackageName = extras.getString("targetPkgName");
        }

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Post to the main thread's looper
            final Looper looper = Looper.getMainLooper();
            Handler handler = new Handler(looper);
            handler.post(new MainThreadTask(this));
        }
        // Version code 42 gives the hidden file /.fileV42.tmp, which the listener later renames to
        // /fileV42.apk. The same code maps to the same path, so an interrupted download resumes.
        tempFileName = "/.fileV" + newVersionCode + ".tmp";
        tempFilePath = AppController.dataPath + tempFileName;
        // A version code holding path parts such as ../ could resolve outside dataPath, so such an
        // intent is dropped without downloading.
        if (!isInsideDir(new File(AppController.dataPath), tempFilePath)) {
            return;
        }
        // When offline, the intent is dropped with no retry.
        if (AppUtils.isNetworkConnected(getApplicationContext()))
        {
            final FileDownloader downloader = new FileDownloader();
            downloader.setListener(new UpdateDownloadListener(this))
                    .setUrl(downloadPath)
                    .setLocalPath(tempFilePath)
                    .start();
        }
    }

    /**
     * Canonical paths resolve .. and symlinks before comparing. The trailing separator stops a
     * sibling such as /data/app2 passing for /data/app. The base itself, or an IOException, gives
     * false.
     */
    private static boolean isInsideDir(File baseDir, String path) {
        try {
            String base = baseDir.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * As an inner class, its doInBackground calls the enclosing service's showUpdateNotification
     * on an AsyncTask thread, which reads the service's current apkFilePath; the other callbacks
     * do nothing.
     */
    class UpdateTask extends AsyncTask<Void, Integer, String> {

        String versionCode;
        String versionTitle;
        String versionComment, downloadPath, targetPackageName, previewType;

        //constructor
        public UpdateTask(String code, String title, String comment, String path, String preview, String targetPkg) {
            versionCode = code;
            versionComment = comment;
            downloadPath = path;
            this.targetPackageName = targetPkg;
            this.versionTitle = title;
            this.previewType = preview;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            showUpdateNotification(versionCode, versionTitle, versionComment,
                    downloadPath, previewType, targetPackageName);
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... param) {
        }

        @Override
        protected void onPostExecute(String str) {

        }
    }
}
