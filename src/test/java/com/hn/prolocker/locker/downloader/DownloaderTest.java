package com.hn.prolocker.locker.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    private final byte[] apk = new byte[60000];
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AppController keeps the storage path of the first test that loaded it and FileProvider
        // caches its roots: under Robolectric both must be pointed at the same folder again.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppController.externalStoragePath));
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        new Random(7).nextBytes(apk);
        server = new MockWebServer();
        // "/app.apk" honours Range like a resuming server, "/plain.apk" ignores it like a plain file
        // server, "/broken.apk" drops the connection, anything else is 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                if ("/app.apk".equals(request.getPath()) && range != null) {
                    int from = Integer.parseInt(range.replaceAll("[^0-9]", ""));
                    return new MockResponse().setResponseCode(206)
                            .setHeader("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length)
                            .setBody(new Buffer().write(apk, from, apk.length - from));
                } else if ("/app.apk".equals(request.getPath()) || "/plain.apk".equals(request.getPath())) {
                    return new MockResponse().setBody(new Buffer().write(apk));
                } else if ("/broken.apk".equals(request.getPath())) {
                    return new MockResponse().setBody(new Buffer().write(apk))
                            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void updateDownloadSavesTheApkAndPostsTheInstallNotification() throws Exception {
        Intent intent = new Intent(app, DownloadService.class).putExtra("newVerCode", "7")
                .putExtra("newVerTitle", "Version 7").putExtra("newVerComment", "Fixes")
                .putExtra("downloadPath", server.url("/app.apk").toString()).putExtra("typeOfPreview", "2")
                .putExtra("targetPkgName", app.getPackageName());
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();

        final NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(manager).getAllNotifications().isEmpty();
            }
        });
        File apkFile = new File(AppController.dataPath, "fileV7.apk");
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        assertFalse(new File(AppController.dataPath, ".fileV7.tmp").exists());
        assertEquals("Version 7", AppUtils.getStringSetting(app, "updateNotiTitle", null));
        assertEquals("Fixes", AppUtils.getStringSetting(app, "updateNotiComment", null));
        assertEquals("2", AppUtils.getStringSetting(app, "typeOfPreview", null));

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
                manager.getNotificationChannel(notification.getChannelId()).getImportance());
        Intent install = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.hn.prolocker.fileProvider/data/fileV7.apk", install.getData().toString());
    }

    @Test
    public void apkDownloadIsRenamedAndRecordedAndAPlainServerReplacesAStalePart() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File temp = new File(downloads, ".game-42.tmp");
        Files.write(temp.toPath(), Arrays.copyOf(apk, 1000));

        final File apkFile = startFileDl("42", "/plain.apk");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AppUtils.getStringSetting(app, "dlAppInfo", null) != null;
            }
        });
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        assertFalse(temp.exists());
        assertEquals("Game##com.example.game##" + apkFile.getPath() + "##0",
                AppUtils.getStringSetting(app, "dlAppInfo", null));
    }

    @Test
    public void aSecondApkIntentLeavesTheFirstDownloadItsOwnFiles() throws Exception {
        FileDlService service = Robolectric.buildIntentService(FileDlService.class).create().get();
        service.onHandleIntent(new Intent(app, FileDlService.class).putExtra("id", "44").putExtra("title", "Game")
                .putExtra("downloadPath", server.url("/plain.apk").toString()).putExtra("adsPackage", "com.example.game"));
        service.onHandleIntent(new Intent(app, FileDlService.class).putExtra("id", "45").putExtra("title", "Other")
                .putExtra("downloadPath", server.url("/missing.apk").toString()).putExtra("adsPackage", "com.example.other"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AppUtils.getStringSetting(app, "dlAppInfo", null) != null;
            }
        });
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game-44.apk");
        assertEquals("Game##com.example.game##" + apkFile.getPath() + "##0", AppUtils.getStringSetting(app, "dlAppInfo", null));
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
    }

    @Test
    public void failedApkDownloadRemovesTheTempFile() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        final File temp = new File(downloads, ".game-43.tmp");
        Files.write(temp.toPath(), Arrays.copyOf(apk, 1000));

        File apkFile = startFileDl("43", "/broken.apk");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !temp.exists();
            }
        });
        assertFalse(apkFile.exists());
        assertNull(AppUtils.getStringSetting(app, "dlAppInfo", null));
    }

    @Test
    public void resumesAPartialFileWithRangeAndReportsProgressAndCompletion() throws Exception {
        File partial = File.createTempFile("part", ".tmp");
        Files.write(partial.toPath(), Arrays.copyOf(apk, 20000));
        Recorder recorder = download("/app.apk", partial);

        assertEquals("[1]", recorder.results.toString());
        assertEquals("bytes=19999-", server.takeRequest().getHeader("Range"));
        assertArrayEquals(apk, Files.readAllBytes(partial.toPath()));
        assertEquals(Arrays.asList(100, apk.length, apk.length), recorder.lastProgress);
    }

    @Test
    public void serverErrorIsReportedAsMinusTwo() throws Exception {
        File target = new File(File.createTempFile("none", ".d").getParentFile(), "missing-" + System.nanoTime());
        Recorder recorder = download("/missing.apk", target);
        assertEquals(Integer.valueOf(-2), recorder.results.get(0));
        assertFalse(recorder.results.contains(1));
    }

    private File startFileDl(String id, String path) {
        Intent intent = new Intent(app, FileDlService.class).putExtra("id", id).putExtra("title", "Game")
                .putExtra("downloadPath", server.url(path).toString()).putExtra("adsPackage", "com.example.game");
        Robolectric.buildIntentService(FileDlService.class, intent).create().handleIntent();
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game-" + id + ".apk");
    }

    private Recorder download(String path, File file) throws Exception {
        final Recorder recorder = new Recorder();
        new FileDownloader().setListener(recorder).setUrl(server.url(path).toString())
                .setLocalPath(file.getPath()).start();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !recorder.results.isEmpty();
            }
        });
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    /** Waits for the download thread, running what it posts to the main thread. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    private static class Recorder implements FileDownloader.DownloadListener {
        final List<Integer> results = new CopyOnWriteArrayList<>();
        List<Integer> lastProgress;

        @Override
        public void onProgress(int percent, int downloaded, int total) {
            lastProgress = Arrays.asList(percent, downloaded, total);
        }

        @Override
        public void onResult(int result) {
            results.add(result);
        }
    }
}
