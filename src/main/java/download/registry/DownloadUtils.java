package download.registry;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;

import lib.android.download.constant.DownloadReason;

/**
 * Helpers of the download tasks: the token record (SQLite table tbl_downloads: token, url and the
 * system download id), cursor reads, checks, and the registry of polling threads by token.
 */
public class DownloadUtils {
    private static final String DATABASE_NAME = "download_plus.db";

    public static void init(Context context) {
        getDatabase(context).close();
    }

    /**
     * Every call opens its own handle, which the caller closes.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_downloads (download_plus_id TEXT PRIMARY KEY, url TEXT, download_id INTEGER)");
        return db;
    }

    public static void saveDownload(Context context, String token, String url, long downloadId) {
        ContentValues values = new ContentValues();
        values.put("download_plus_id", token);
        values.put("url", url);
        values.put("download_id", downloadId);
        SQLiteDatabase db = getDatabase(context);
        try {
            db.insertWithOnConflict("tbl_downloads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }

    public static void deleteDownload(Context context, String token) {
        SQLiteDatabase db = getDatabase(context);
        try {
            db.delete("tbl_downloads", "download_plus_id = ?", new String[]{token});
        } finally {
            db.close();
        }
    }

    // A column the cursor lacks reads as 0 or null.
    public static long getLong(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? 0 : c.getLong(index);
    }

    public static int getInt(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? 0 : c.getInt(index);
    }

    public static String getString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? null : c.getString(index);
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * 0 when the app may download to external storage, else the reason's code.
     */
    public static int checkPermissions(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            return DownloadReason.INTERNET_PERMISSION_REQUIRED.getCode();
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return DownloadReason.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUIRED.getCode();
        }
        return 0;
    }

    public static boolean isValidDirectory(String directory) {
        return directory != null && new File(directory).isDirectory();
    }

    // The last path segment of the url, e.g. app.apk for http://host/files/app.apk?v=2.
    public static String fileNameFromUrl(String url) {
        return url == null ? null : Uri.parse(url).getLastPathSegment();
    }

    public static boolean fileExists(String localUri) {
        return localUri != null && Uri.parse(localUri).getPath() != null
                && new File(Uri.parse(localUri).getPath()).exists();
    }

    public static int indexOfThread(Thread thread) {
        synchronized (DownloadState.class) {
            return DownloadState.threads.indexOf(thread);
        }
    }

    public static void putThread(String token, Thread thread) {
        synchronized (DownloadState.class) {
            DownloadState.tags.add(token);
            DownloadState.threads.add(thread);
        }
    }

    // Stops the poller registered for the token and forgets it.
    public static void removeThread(String token) {
        synchronized (DownloadState.class) {
            int index = DownloadState.tags.indexOf(token);
            if (index >= 0) {
                DownloadState.tags.remove(index);
                DownloadState.threads.remove(index).interrupt();
            }
        }
    }
}
