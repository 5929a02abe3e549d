package lib.android.download.model;

import android.net.Uri;

/**
 * One row of the system download list, with the task's token and its progress in percent.
 */
public class DownloadInfo {
    private long id;
    private int bytesSoFar;
    private int totalSize;
    private String localUri;
    private String uri;
    private int status;
    private int reason;
    private String description;
    private long lastModifiedTimestamp;
    private String mediaType;
    private String title;
    private String token;
    private int progress;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBytesSoFar() {
        return bytesSoFar;
    }

    public void setBytesSoFar(int bytesSoFar) {
        this.bytesSoFar = bytesSoFar;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    // The file-system path of the downloaded file (its local URI is a file:// URI).
    public String getLocalPath() {
        return localUri == null ? null : Uri.parse(localUri).getPath();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLastModifiedTimestamp(long lastModifiedTimestamp) {
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
