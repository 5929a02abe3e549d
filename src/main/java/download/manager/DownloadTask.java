package download.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;

import lib.android.download.callback.DownloadCallback;
import lib.android.download.constant.DownloadReason;
import lib.android.download.constant.DownloadStatus;
import lib.android.download.model.DownloadInfo;
import download.registry.DownloadUtils;
import download.registry.Logger;

public class DownloadTask {

    private static DownloadManager downloadManager;
    private String localUri;
    private int progress;
    private int totalBytes;
    private int bytesSoFar;
    private String directory;
    private float speed;
    private long downloadId;
    private String url;
    private String title;
    private String description;
    private String fileName;
    DownloadStatus status;
    private DownloadReason reason;
    private DownloadCallback callback;
    /**
     * The network type allowed to start the download.
     * Set the bits of desired network types, e.g. {@link DownloadManager#NETWORK_MOBILE}
     * or {@link DownloadManager#NETWORK_WIFI}, to restrict downloads to these network types. Consult the
     * DownloadManager constants NETWORK_* for a complete list of available
     * network types which may be allowed.  For example, specifying {@link DownloadManager#NETWORK_MOBILE} and {@link DownloadManager#NETWORK_WIFI} will allow a download to proceed
     * only when the device is connected to either a mobile or Wi-Fi network.
     */
    private int allowedNetworkTypes;
    private boolean allowedOverRoaming;
    private boolean visibleInDownloadsUi;
    private int notificationVisibility;
    Context context;
    private boolean allowedOverMetered;
    private boolean allowScanning;
    /**
     * This field is for tracking download record.
     * If keep record is true, all information about downloading will keep
     * even download is cancelled.
     * So once you download file with specified TOKEN, you can query the information anytime by that TOKEN.
     */
    private boolean keepRecord;
    String token;

    private DownloadTask(Context context) {
        this.token = null;
        this.status = DownloadStatus.CANCELED;
        this.bytesSoFar = 0;
        // -1 marks an unknown total size; progress is only computed when the total is positive.
        this.totalBytes = -1;
        this.notificationVisibility = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
        this.allowedNetworkTypes = DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI;
        this.allowScanning = false;
        this.allowedOverRoaming = false;
        this.visibleInDownloadsUi = true;
        this.allowedOverMetered = true;
        this.keepRecord = false;
        this.context = context;
        initManager(context);
        DownloadUtils.init(context);
    }

    /**
     * Returns -1 when no row matches the token or the lookup throws, so callers test for a
     * negative id.
     */
    public static long getDownloadId(Context context, String token) {
        Cursor c = null;
        long downloadId = -1;
        SQLiteDatabase db = DownloadUtils.getDatabase(context);
        String sql = "SELECT * FROM tbl_downloads WHERE download_plus_id = ?;";
        try {

            c = db.rawQuery(sql, new String[]{token});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                downloadId = DownloadUtils.getLong(c, "download_id");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
        }
        return downloadId;
    }

    public static DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            initManager(context);
        }
        return downloadManager;
    }

    @NonNull
    private static DownloadInfo readInfo(Context context, Cursor c) {
        DownloadInfo info = new DownloadInfo();
        info.setId(DownloadUtils.getLong(c, DownloadManager.COLUMN_ID));
        info.setBytesSoFar(DownloadUtils.getInt(c, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        info.setTotalSize(DownloadUtils.getInt(c, DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        info.setLocalUri(DownloadUtils.getString(c, DownloadManager.COLUMN_LOCAL_URI));
        info.setUri(DownloadUtils.getString(c, DownloadManager.COLUMN_URI));
        info.setStatus(DownloadUtils.getInt(c, DownloadManager.COLUMN_STATUS));
        info.setReason(DownloadUtils.getInt(c, DownloadManager.COLUMN_REASON));
        info.setDescription(DownloadUtils.getString(c, DownloadManager.COLUMN_DESCRIPTION));
        info.setLastModifiedTimestamp(DownloadUtils.getLong(c, DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));
        info.setMediaType(DownloadUtils.getString(c, DownloadManager.COLUMN_MEDIA_TYPE));
        info.setTitle(DownloadUtils.getString(c, DownloadManager.COLUMN_TITLE));
        info.setToken(getTokenById(context, info.getId()));
        int total = info.getTotalSize();
        int sofar = info.getBytesSoFar();
        // Multiplies as a long so a large byte count times 100 cannot overflow int; e.g. 512 of
        // 2048 bytes gives 25. A total of zero or less gives 0.
        int percent = total > 0 ? (int) (sofar * 100l / total) : 0;
        info.setProgress(percent);
        return info;
    }

    /**
     * Query token by Download Id
     */
    public static String getTokenById(Context context, long downloadId) {
        Cursor c = null;
        SQLiteDatabase db = DownloadUtils.getDatabase(context);
        // The id is a long, so concatenating it cannot inject text into the statement.
        String sql = "SELECT * FROM tbl_downloads WHERE download_id = " + downloadId + ";";
        String token = null;
        try {
            c = db.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                token = DownloadUtils.getString(c, "download_plus_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
        }
        return token;
    }

    void notifyCallback(boolean[] sync) {
        // Every status not listed, such as RUNNING or NONE, falls to the running branch, which
        // also updates the speed.
        switch (status) {
            case FAILED:
                callback.onFailed(progress, reason, totalBytes, bytesSoFar);
                break;
            case PAUSED:
                callback.onPaused(progress, reason, totalBytes, bytesSoFar);
                break;
            case PENDING:
                callback.onPending(progress, totalBytes, bytesSoFar);
                break;
            default:
                updateSpeed();
                callback.onRunning(progress, totalBytes, bytesSoFar, speed);
                break;
            case SUCCESSFUL:
                callback.onCompleted(totalBytes);
                break;
            case CANCELED:
                // Clearing the shared flag ends the polling loop after this callback.
                sync[0] = false;
                callback.onCanceled(totalBytes, bytesSoFar);
                break;
        }
    }

    public static DownloadTask create(Context context) {
        return new DownloadTask(context);
    }

    public static DownloadInfo getInfo(Context context, String token) {
        // Returns null for a missing context, an empty token or a token with no saved download id.
        if (context == null || DownloadUtils.isEmpty(token)) {
            return null;
        }
        DownloadInfo info = null;
        long downloadId = getDownloadId(context, token);
        if (downloadId < 0) {
            return null;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        DownloadManager manager = getDownloadManager(context);
        Cursor c = manager.query(query);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            info = readInfo(context, c);
        }
        if (c != null) {
            c.close();
        }
        return info;
    }

    /**
     * Codes with no matching constant map to UNKNOWN rather than failing.
     */
    private DownloadReason toReason(int code) {
        switch (code) {
            case DownloadManager.ERROR_CANNOT_RESUME:
                return DownloadReason.ERROR_CANNOT_RESUME;
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                return DownloadReason.ERROR_DEVICE_NOT_FOUND;
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                return DownloadReason.ERROR_FILE_ALREADY_EXISTS;
            case DownloadManager.ERROR_FILE_ERROR:
                return DownloadReason.ERROR_FILE_ERROR;
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                return DownloadReason.ERROR_HTTP_DATA_ERROR;
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                return DownloadReason.ERROR_INSUFFICIENT_SPACE;
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                return DownloadReason.ERROR_TOO_MANY_REDIRECTS;
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                return DownloadReason.ERROR_UNHANDLED_HTTP_CODE;
            case DownloadManager.ERROR_UNKNOWN:
                return DownloadReason.ERROR_UNKNOWN;
            case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                return DownloadReason.PAUSED_QUEUED_FOR_WIFI;
            case DownloadManager.PAUSED_UNKNOWN:
                return DownloadReason.PAUSED_UNKNOWN;
            case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                return DownloadReason.PAUSED_WAITING_FOR_NETWORK;
            case DownloadManager.PAUSED_WAITING_TO_RETRY:
                return DownloadReason.PAUSED_WAITING_TO_RETRY;
            default:
                return DownloadReason.UNKNOWN;
        }
    }

    /**
     * The manager is cached in a static field, so only the first context passed ever obtains it.
     */
    private static void initManager(Context context) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
    }


    /**
     * False both when no directory is set and when mkdirs creates nothing, including when it
     * already exists.
     */
    private boolean createDirectory() {
        return directory != null && new File(directory).mkdirs();
    }


    /**
     * Returns true and overwrites url and downloadId only when a row for the current token exists;
     * otherwise url keeps its value and downloadId is cleared, so no earlier download is acted on.
     */
    private boolean restoreFromDatabase() {
        if (!DownloadUtils.isEmpty(token)) {
            SQLiteDatabase db = DownloadUtils.getDatabase(context);
            String sql = "SELECT * FROM tbl_downloads WHERE download_plus_id = ?;";
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, new String[]{token});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    token = DownloadUtils.getString(cursor, "download_plus_id");
                    url = DownloadUtils.getString(cursor, "url");
                    downloadId = DownloadUtils.getLong(cursor, "download_id");
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
                if (db != null)
                    db.close();
            }

        }
        downloadId = -1;
        return false;
    }

    private String getRelativeDirectory() {
        String extPath = Environment.getExternalStorageDirectory().getPath();
        // replaceFirst treats the storage path as a regular expression; the result is the part of
        // the directory below external storage, e.g. "Download", a public directory type.
        return directory.replaceFirst(extPath + "/", "");
    }

    /**
     * Query the current status of the download, either progress or reason of error or if it is already completed.
     */
    final void queryStatus() {
        // Without the needed permissions the previous status and counts stay unchanged.
        int error = DownloadUtils.checkPermissions(context);
        if (error != 0)
            return;

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            bytesSoFar = DownloadUtils.getInt(cursor, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            totalBytes = DownloadUtils.getInt(cursor, DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int state = DownloadUtils.getInt(cursor, DownloadManager.COLUMN_STATUS);
            reason = toReason(DownloadUtils.getInt(cursor, DownloadManager.COLUMN_REASON));
            localUri = DownloadUtils.getString(cursor, DownloadManager.COLUMN_LOCAL_URI);
            switch (state) {
                case DownloadManager.STATUS_PAUSED:
                    status = DownloadStatus.PAUSED;
                    break;
                case DownloadManager.STATUS_PENDING:
                    status = DownloadStatus.PENDING;
                    break;
                case DownloadManager.STATUS_RUNNING:
                    status = DownloadStatus.RUNNING;
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    status = DownloadStatus.SUCCESSFUL;
                    // A download reported as successful whose file is gone counts as canceled and
                    // its record is removed.
                    if (!DownloadUtils.fileExists(localUri)) {
                        status = DownloadStatus.CANCELED;
                        cancel(token);
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    status = DownloadStatus.FAILED;
                    break;
                default:
                    status = DownloadStatus.NONE;
            }
            // Progress keeps its last value while the total size is unknown.
            if (totalBytes > 0) {
                progress = (int) (bytesSoFar * 100l / totalBytes);
            }
        } else {
            // No row for the id means the system no longer has the download, so it is treated as
            // canceled.
            status = DownloadStatus.CANCELED;
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Requeries status, so calling this overwrites the status field. SUCCESSFUL counts as active
     * so that a finished download is not queued again.
     */
    private boolean isActive() {
        status = getStatus(token);
        return status == DownloadStatus.RUNNING
                || status == DownloadStatus.PENDING
                || status == DownloadStatus.PAUSED
                || status == DownloadStatus.SUCCESSFUL;
    }


    /**
     * Before start downloading, this method will report some errors if there status.
     */
    private boolean prepareDownload() {

        // Returns true when the download must not be queued; every failure is reported to the
        // callback if one is set.
        int errorId = DownloadUtils.checkPermissions(context);
        if (errorId != 0) {
            if (callback != null) {
                if (errorId == DownloadReason.INTERNET_PERMISSION_REQUIRED.getCode()) {
                    callback.onFailed(progress, DownloadReason.INTERNET_PERMISSION_REQUIRED, totalBytes, bytesSoFar);

                } else if (errorId == DownloadReason.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUIRED.getCode()) {
                    callback.onFailed(progress, DownloadReason.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUIRED, totalBytes, bytesSoFar);
                } else {
                    callback.onFailed(progress, DownloadReason.UNKNOWN, totalBytes, bytesSoFar);
                }
            }
            return true;
        }

        if (TextUtils.isEmpty(this.url) || !URLUtil.isValidUrl(this.url)) {
            Logger.logError("url can not be empty");
            if (callback != null) {
                callback.onFailed(progress, DownloadReason.URL_NOT_VALID, totalBytes, bytesSoFar);
            }
            return true;
        }

        // An invalid directory is replaced by the public Downloads folder, and only if that is
        // also invalid does preparation fail.
        if (!DownloadUtils.isValidDirectory(directory)) {
            Logger.logError("Directory is not valid, downloaded file will be save in default directory.");
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
            createDirectory();
            if (!DownloadUtils.isValidDirectory(directory)) {
                if (callback != null) {
                    callback.onFailed(progress, DownloadReason.DESTINATION_DIRECTORY_NOT_FOUND, totalBytes, bytesSoFar);
                }
                return true;
            }
        }
        // A file name given with the destination takes precedence over one derived from the url.
        if (TextUtils.isEmpty(fileName))
            fileName = DownloadUtils.fileNameFromUrl(this.url);

        if (isActive()) {
            if (callback != null) {
                // A completed download reports completion instead of an error.
                if (status == DownloadStatus.SUCCESSFUL) {
                    callback.onCompleted(totalBytes);
                } else {
                    callback.onFailed(progress, DownloadReason.DOWNLOAD_IN_PROGRESS, totalBytes, bytesSoFar);
                }
            }
            return true;
        }

        return false;
    }

    long lastSpeedTime = 0;
    private int lastBytes = 0;

    private void updateSpeed() {
        // Speed is in KB per second; e.g. 2048 new bytes over 500 ms gives 4.0. It keeps its
        // previous value when no bytes arrived or no time passed.
        int bytes = this.bytesSoFar - this.lastBytes;
        long time = System.currentTimeMillis();
        long lastTime = this.lastSpeedTime;
        if (time > lastTime && bytes > 0) {
            this.lastSpeedTime = time;
            this.lastBytes = this.bytesSoFar;
            this.speed = bytes / 1024.0F / ((time - lastTime) / 1000.0F);
        }

    }

    private void resetProgress() {
        this.progress = 0;
        this.bytesSoFar = 0;
        this.totalBytes = -1;

    }

    /**
     * Create new request and set required values to start downloading file with specified url and fileName.
     */
    private void enqueueRequest() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(allowedNetworkTypes)
                .setTitle(title)
                .setAllowedOverRoaming(allowedOverRoaming)
                .setVisibleInDownloadsUi(visibleInDownloadsUi)
                .setNotificationVisibility(notificationVisibility);

        if (allowScanning)
            request.allowScanningByMediaScanner();

        // Without both a directory and a file name the system picks the destination.
        if (!TextUtils.isEmpty(this.directory) && !TextUtils.isEmpty(this.fileName)) {
            request.setDestinationInExternalPublicDir(getRelativeDirectory(), fileName);
        }

        if (!TextUtils.isEmpty(description)) {
            request.setDescription(description);
        }
        // setAllowedOverMetered only exists from API 16 on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            request.setAllowedOverMetered(allowedOverMetered);
        }
        // Removes any earlier download under the same token before queuing, so one token maps to
        // one download id.
        cancel(token);
        downloadId = downloadManager.enqueue(request);

        // The token-to-id record must be saved before start, which reads it back to begin polling.
        DownloadUtils.saveDownload(context, token, url, downloadId);
        start();
    }

    public DownloadTask setAllowedNetworkTypes(int allowedNetworkTypes) {
        this.allowedNetworkTypes = allowedNetworkTypes;
        return this;
    }

    /**
     * Set if this download is recognized by the media scanner and appears in applications
     * like Gallery.
     *
     * @param allowScanning whether allow media scanner can recognize the downloaded file
     */
    public DownloadTask setAllowScanning(Boolean allowScanning) {
        this.allowScanning = allowScanning;
        return this;
    }

    /**
     * Set the local destination for the downloaded file on external storage;
     * the calling application must have the WRITE_EXTERNAL_STORAGE permission.
     *
     * @param dir      The absolute directory path where the downloaded file located
     * @param fileName The name of the downloaded file, e.g. my.apk
     */
    public DownloadTask setDestination(String dir, String fileName) {
        this.directory = dir;
        this.fileName = fileName;
        return this;
    }


    /**
     * This method is only available on API 16 or later
     *
     * @param allowedOverMetered Set whether this download may proceed over a metered network connection.  By default, metered networks are allowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public DownloadTask setAllowedOverMetered(boolean allowedOverMetered) {
        this.allowedOverMetered = allowedOverMetered;
        return this;

    }

    /**
     * Without a callback, or without a saved record for the token, no polling thread is started.
     */
    public void start() {
        if (callback == null)
            return;

        if (restoreFromDatabase()) {
            Thread t = new Thread(new ProgressPoller(this));
            // Replaces any poller registered for this token with the new thread.
            DownloadUtils.removeThread(token);
            DownloadUtils.putThread(token, t);
            t.start();
        }
    }


    /**
     * Cancel downloading by token
     * WARNING: All related files will be removed, for the source code please take a look
     * at {@link DownloadManager#remove(long...)}
     *
     * @param token The token of this download
     */
    public void cancel(String token) {
        if (DownloadUtils.isEmpty(token)) {
            Logger.logError("token can not be null");
            return;
        }
        // Makes the given token current, so later calls on this task act on it.
        this.token = token;

        restoreFromDatabase();
        // Nothing is removed when no download id was found for the token.
        if (downloadId > 0) {
            resetProgress();
            downloadManager.remove(downloadId);
            // The record survives when keepRecord is set, so the token can still be looked up
            // later.
            if (!keepRecord)
                DownloadUtils.deleteDownload(context, token);
        }
    }


    /**
     * See {@link Request#setAllowedOverRoaming(boolean)} for more info
     */
    public DownloadTask setAllowedOverRoaming(boolean allowedOverRoaming) {
        this.allowedOverRoaming = allowedOverRoaming;
        return this;

    }


    /**
     * See {@link Request#setVisibleInDownloadsUi(boolean)} for more info
     */
    public DownloadTask setVisibleInDownloadsUi(boolean visibleInDownloadsUi) {
        this.visibleInDownloadsUi = visibleInDownloadsUi;
        return this;
    }


    /**
     * See {@link Request#setNotificationVisibility(int)} for more info
     */
    public DownloadTask setNotificationVisibility(int notificationVisibility) {
        this.notificationVisibility = notificationVisibility;
        return this;
    }

    /**
     * See {@link Request#setTitle(CharSequence)} for more info
     */
    public DownloadTask setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * See {@link Request#setDescription(CharSequence)} for more info
     */
    public DownloadTask setDescription(String description) {
        this.description = description;
        return this;
    }


    /**
     * Get status by token
     *
     * @param token The token of this download
     */
    public DownloadStatus getStatus(String token) {
        // An empty token returns NONE without changing the current token.
        if (DownloadUtils.isEmpty(token)) {
            Logger.logError("token can not be null");
            return DownloadStatus.NONE;
        }
        this.token = token;
        restoreFromDatabase();
        queryStatus();
        return status;
    }


    public void execute() {
        // Tries to create the configured directory first so the validity check in prepareDownload
        // can pass.
        createDirectory();
        if (!prepareDownload()) {
            enqueueRequest();
        }
    }

    /**
     * If true, all information about downloading will keep even download is cancelled.
     */
    public DownloadTask setKeepRecord(boolean keepRecord) {
        this.keepRecord = keepRecord;
        return this;
    }

    /**
     * If no token is set when the url is set, the url is used as token
     */
    public DownloadTask setToken(String token) {
        this.token = token;
        return this;
    }

    public DownloadTask setUrl(String url) {
        this.url = url;
        // The url becomes the token only if none was set before, so call setToken first to use a
        // different one.
        if (DownloadUtils.isEmpty(this.token)) {
            this.token = url;
        }
        return this;
    }
}
