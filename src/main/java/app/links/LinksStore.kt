/*
 * Holds the language-specific links file name and reads a JSON stream into text.
 */
package app.links

import android.util.Log
import app.prefs.AppPreferences
import app.prefs.AppPreferences2
import kotlinx.coroutines.CoroutineDispatcher
import java.io.InputStream

class LinksStore(
    appPreferences: AppPreferences,
    val dispatcher: CoroutineDispatcher
) {
    /**
     * The language code comes from AppPreferences2, so another AppPreferences implementation
     * throws here. Code "en" gives `links_v1_en.json`.
     */
    val fileName: String = "links_v1_" + (appPreferences as AppPreferences2).getLanguage().code + ".json"

    /**
     * `use` closes the reader and the stream. Any failure is logged and returns null instead of
     * throwing.
     */
    fun readJson(stream: InputStream): String? {
        return try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Throwable) {
            Log.e("JsonHelper", "Error reading JSON from InputStream", e)
            null
        }
    }
}
