package download.callback;

import android.content.Context;
import android.content.Intent;

/**
 * What a receiver of the system download broadcasts hears: a finished download, a failed one, or
 * a click on the download notification.
 */
public interface DownloadListener {

    void onClicked(Context context, Intent intent, long[] downloadIds);

    void onCompleted(Context context, Intent intent, long downloadId);

    void onFailed(Context context, Intent intent, long downloadId);
}
