package ir.garrofen.elaanplus;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;

import download.manager.DownloadTask;
import lib.android.download.constant.DownloadStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MessageActionsTest.DownloadManagerWithSizes.class)
public class MessageActionsTest {

    /**
     * Robolectric's DownloadManager cursor reads sizes only with getLong; the system's cursor
     * reads every column with getInt too. This one copies its rows into such a cursor.
     */
    @Implements(DownloadManager.class)
    public static class DownloadManagerWithSizes extends ShadowDownloadManager {
        private static final String[] COLUMNS = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_URI, DownloadManager.COLUMN_TITLE};

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            Cursor rows = super.query(query);
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (boolean more = rows.moveToFirst(); more; more = rows.moveToNext()) {
                cursor.addRow(new Object[]{rows.getLong(rows.getColumnIndex(COLUMNS[0])),
                        rows.getInt(rows.getColumnIndex(COLUMNS[1])), rows.getLong(rows.getColumnIndex(COLUMNS[2])),
                        rows.getLong(rows.getColumnIndex(COLUMNS[3])), rows.getString(rows.getColumnIndex(COLUMNS[4])),
                        rows.getString(rows.getColumnIndex(COLUMNS[5])), rows.getString(rows.getColumnIndex(COLUMNS[6]))});
            }
            return cursor;
        }
    }

    private Application app;
    private ShadowDownloadManager downloads;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A device's public Download folder lies in its external storage.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppUtils.DOWNLOAD_DIR).getParent());
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(AppUtils.DOWNLOAD_DIR).getParent());
        downloads = Shadow.extract(app.getSystemService(DownloadManager.class));
        // The system numbers downloads from 1, Robolectric from 0: an earlier download takes 0.
        placeholderId = app.getSystemService(DownloadManager.class).enqueue(
                new DownloadManager.Request(Uri.parse("http://localhost/other")).setDestinationInExternalPublicDir("Download", "other").setTitle("other"));
    }

    private static Intent message(String actionType, String url, String targetPackage) {
        return new Intent(RuntimeEnvironment.getApplication(), MessagingHandlerActivity.class)
                .putExtra("type", "notification").putExtra("title", "New version")
                .putExtra("url", url).putExtra("actionType", actionType).putExtra("targetPackage", targetPackage);
    }

    @Test
    public void intentActionOpensTheUrlOrLaunchesThePackage() {
        Robolectric.buildActivity(MessagingHandlerActivity.class,
                message("intent", "https://example.org/offer", "org.example.missing")).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.org/offer"), opened.getData());
        assertNull(opened.getPackage());

        Robolectric.buildActivity(MessagingHandlerActivity.class, message("intent", "", app.getPackageName())).setup();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertTrue(launched.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(app.getPackageName(), launched.getComponent().getPackageName());
        // Android refuses a start from the application context without a new task.
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private long placeholderId;
    private long downloadId;

    private DownloadManager.Request startDownload() {
        Robolectric.buildActivity(MessagingHandlerActivity.class,
                message("download", "http://localhost/files/app.apk", null)).setup();
        assertEquals(2, downloads.getRequestCount());
        downloadId = placeholderId + 1;
        return downloads.getRequest(downloadId);
    }

    private void sendComplete() {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadActionEnqueuesAndTheFinishedApkIsInstalled() {
        DownloadManager.Request request = startDownload();
        assertEquals(Uri.parse("http://localhost/files/app.apk"), shadowOf(request).getUri());
        assertEquals("New version", shadowOf(request).getTitle().toString());
        assertEquals(new File(AppUtils.DOWNLOAD_DIR, "app.apk").getPath(), shadowOf(request).getDestination().getPath());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(request).setTotalSize(2048);
        shadowOf(request).setBytesSoFar(2048);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        sendComplete();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.hn.prolocker.fileProvider/download/app.apk", install.getData().toString());
    }

    @Test
    public void withoutInstallRightTheDownloadsOpenAndAFailureIsLogged() {
        DownloadManager.Request request = startDownload();
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(request).setTotalSize(2048);
        shadowOf(request).setBytesSoFar(2048);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        sendComplete();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        shadowOf(request).setBytesSoFar(100);
        sendComplete();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(GarrofenPlusTest.logged("FirebaseAnalytics", "event garrofen_download_failed "));
    }

    @Test
    public void downloadStatusFollowsTheSystemDownload() throws Exception {
        DownloadManager.Request request = startDownload();
        String token = DownloadTask.getTokenById(app, downloadId);
        DownloadTask task = DownloadTask.create(app);
        int[] states = {DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING,
                DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_FAILED};
        DownloadStatus[] expected = {DownloadStatus.PENDING, DownloadStatus.RUNNING,
                DownloadStatus.PAUSED, DownloadStatus.FAILED};
        for (int i = 0; i < states.length; i++) {
            shadowOf(request).setStatus(states[i]);
            assertEquals(expected[i], task.getStatus(token));
        }
        // A token with no record, asked of the same task, neither reports nor removes that download.
        assertEquals(DownloadStatus.CANCELED, task.getStatus("messaging_none"));
        task.cancel("messaging_none");
        assertEquals(2, downloads.getRequestCount());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = new File(shadowOf(request).getDestination().getPath());
        assertTrue(apk.createNewFile());
        assertEquals(DownloadStatus.SUCCESSFUL, task.getStatus(token));
        // A finished download whose file is gone is canceled and forgotten.
        assertTrue(apk.delete());
        assertEquals(DownloadStatus.CANCELED, task.getStatus(token));
        assertNull(DownloadTask.getTokenById(app, downloadId));
    }
}
