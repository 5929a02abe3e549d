package ir.garrofen.elaanplus;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import lib.android.download.model.DownloadInfo;
import download.receiver.DownloadCompleteReceiver;
import download.manager.DownloadTask;

public class NotificationOnClickBroadcastReceiver extends DownloadCompleteReceiver {
    @Override
    public void onClicked(final Context context, final Intent intent,
                          final long[] ids) {
        super.onClicked(context, intent, ids);
    }

    @Override
    public void onCompleted(final Context context, final Intent intent,
                            final long id) {
        super.onCompleted(context, intent, id);

        String token = DownloadTask.getTokenById(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        if (token == null || !token.contains("messaging_")) {
            Logger.init();
        } else {
            GarrofenAnalytics.logEvent("garrofen_download_completed");
            if (AppUtils.canInstallPackages(context)) {
                DownloadInfo info = DownloadTask.getInfo(context, token);
                AppUtils.installApk(context, new File(info.getLocalPath()));
            } else {
                AppUtils.openDownloads(context);
            }
        }
    }

    @Override
    public void onFailed(final Context context, final Intent intent,
                         final long id) {
        super.onFailed(context, intent, id);

        String token = DownloadTask.getTokenById(context, id);
        if (token != null && token.contains("messaging_")) {
            GarrofenAnalytics.logEvent("garrofen_download_failed");
        }
    }
}
