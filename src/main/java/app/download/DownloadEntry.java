/*
 * Immutable record of a download's status code, URL and size in bytes.
 */
package app.download;

import java.net.URL;

public final class DownloadEntry {
    public final int status;
    public final long sizeBytes;
    public final URL url;

    /**
     * The parameter order (status, url, sizeBytes) differs from the field order.
     */
    public DownloadEntry(int status, URL url, long sizeBytes) {
        this.status = status;
        this.url = url;
        this.sizeBytes = sizeBytes;
    }
}
