/*
 * Broadcast receiver that turns system DownloadManager broadcasts into three overridable hooks. A
 * completion broadcast counts as success only when the stored DownloadInfo reports progress 100;
 * every other completion is reported as failure. A notification click passes the clicked ids
 * along. The hooks are empty, so subclasses override just the ones they need.
 */
package download.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import download.callback.DownloadListener;
import lib.android.download.model.DownloadInfo;
import download.manager.DownloadTask;

/**
 * 继承BroadcastReceiver并实现DownloadListener，
 * 子类复写回调即可监听系统下载完成和下载通知点击的广播
 * */
public class DownloadCompleteReceiver extends BroadcastReceiver implements DownloadListener {

    @Override
    public void onClicked(Context context, Intent intent, long[] downloadId) {}

    @Override
    public void onCompleted(Context context, Intent intent, long downloadId) {}

    @Override
    public void onFailed(Context context, Intent intent, long downloadId) {}

    @Override
    public void onReceive(Context context, Intent intent) {
        String readyAction = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(readyAction)) {
            // A missing id extra defaults to 0, which is still passed to the token lookup.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            String token = DownloadTask.getTokenById(context, downloadId);
            DownloadInfo info = DownloadTask.getInfo(context, token);
            // A null info (unknown id or token) or any other progress, for example 99, goes to
            // onFailed.
            if (info != null && info.getProgress() == 100) {
                onCompleted(context, intent, downloadId);
            } else {
                onFailed(context, intent, downloadId);
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(readyAction)) {
            // The array may hold several ids when grouped notifications are clicked.
            long[] downloadId = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            onClicked(context, intent, downloadId);
        }
    }
}
