package ir.garrofen.elaanplus;

import android.app.DownloadManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import download.manager.DownloadTask;
import download.registry.DownloadUtils;

public class MessagingHandlerActivity extends AppCompatActivity {

    private String url;
    private String title;
    private String type;
    private String actionType;
    private String targetPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                type = extra.getString("type");
                title = extra.getString("title");
                url = extra.getString("url");
                actionType = extra.getString("actionType");
                targetPackage = extra.getString("targetPackage");
            }
        }

        if (actionType.equalsIgnoreCase("intent")) {
            switch (type) {
                case "notification":
                    GarrofenAnalytics.logEvent("garrofen_notification_clicked");
                    break;
                case "direct":
                    GarrofenAnalytics.logEvent("garrofen_direct_intent_started");
                    break;
            }
            AppUtils.openAppOrUrl(url, targetPackage);

        } else if (actionType.equalsIgnoreCase("download")) {
            switch (type) {
                case "notification":
                    GarrofenAnalytics.logEvent("garrofen_notification_download_started");
                    break;
                case "direct":
                    GarrofenAnalytics.logEvent("garrofen_direct_download_started");
                    break;
            }
            AppUtils.ensureDownloadDir();
            if (TextUtils.isEmpty(title)) {
                title = DownloadUtils.fileNameFromUrl(url);
            }

            DownloadTask request = DownloadTask.create(this);
            request.setUrl(this.url);
            request.setToken("messaging_" + System.currentTimeMillis());
            request.setKeepRecord(false);
            request.setAllowedOverRoaming(true);
            request.setVisibleInDownloadsUi(true);
            request.setDescription("در حال دانلود...");
            request.setAllowScanning(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setDestination(AppUtils.DOWNLOAD_DIR, DownloadUtils.fileNameFromUrl(url));
            request.setTitle(title);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                request.setAllowedOverMetered(true);
            }
            request.execute();
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
