/*
 * Glide fetcher that opens its InputStream from a RequestDispatcher and reports the data as local.
 * loadData opens the stream only if cancel has not yet been called, and keeps it in a field so
 * that cleanup can close it later. A failure while opening and a missing stream both end in the
 * callback's onLoadFailed.
 */
package app.encryption

import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import assets.RequestDispatcher
import java.io.IOException
import java.io.InputStream

class EncryptedFileFetcher(val store: RequestDispatcher) : DataFetcher<InputStream> {
    /**
     * This flag is checked only before openStream runs, so a cancel that arrives during or after
     * opening has no effect on that load.
     */
    var cancelled = false
    var stream : XorDecryptingInputStream? = null

    override fun cleanup() {
        try {
            // The stream is still null if loadData never opened one, and then nothing is closed.
            this.stream?.close()
        } catch (e: IOException) {
            Log.e("EncryptedFileFetcher", "can't close stream")
        }
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun cancel() {
        cancelled = true
    }

    override fun getDataSource(): DataSource = DataSource.LOCAL

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            if (!cancelled) {
                this.stream = store.openStream()
            }
        } catch (e: Exception) {
            Log.e("EncryptedFileFetcher", "can't load data", e)
            callback.onLoadFailed(e)
            return
        }
        // This branch is also reached when cancel came first, so a cancelled load is reported as a
        // failure.
        if (stream == null) {
            callback.onLoadFailed(IOException("No stream loaded"))
        } else {
            callback.onDataReady(stream)
        }
    }

}
