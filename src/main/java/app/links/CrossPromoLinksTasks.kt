package app.links

import android.content.Context
import android.util.Log
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope

/**
 * The steps that fetch the cross-promo links JSON, each a block run on the links store's
 * dispatcher: from the network, then from the cached copy, then from the copy bundled in the
 * assets. Each answers null when its source has nothing.
 */

/** Downloads the links JSON from [url]; null when there is no url or the download fails. */
fun FetchBannerTask(url: String, store: LinksStore): suspend CoroutineScope.() -> String? = {
    if (url.isBlank()) {
        null
    } else {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode == HttpURLConnection.HTTP_OK) store.readJson(connection.inputStream) else null
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.e("NetworkManagerCrossPromo", "download $url", e)
            null
        }
    }
}

/** Keeps the downloaded [response] as the cached copy, for the next start without network. */
fun LinksLoadCoroutine(context: Context, store: LinksStore, response: String): suspend CoroutineScope.() -> Unit = {
    try {
        File(context.filesDir, store.fileName).writeText(response)
    } catch (e: Exception) {
        Log.e("NetworkManagerCrossPromo", "cache ${store.fileName}", e)
    }
}

/** The cached copy of the links JSON; null when none was saved yet. */
fun FetchCacheTask(context: Context, store: LinksStore): suspend CoroutineScope.() -> String? = {
    val file = File(context.filesDir, store.fileName)
    if (file.exists()) store.readJson(file.inputStream()) else null
}

/** The links JSON bundled in the assets; null when the app has none for this language. */
fun FetchFallbackTask(context: Context, store: LinksStore): suspend CoroutineScope.() -> String? = {
    try {
        store.readJson(context.assets.open(store.fileName))
    } catch (e: Exception) {
        null
    }
}
