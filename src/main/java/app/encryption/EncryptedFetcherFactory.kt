/*
 * Supplies Glide with a loader for String models that yields InputStream data, built from the
 * stored app preferences and a possibly null context.
 */
package app.encryption

import android.content.Context
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import app.prefs.AppPreferences
import java.io.InputStream

/** Glide's loader factory for the article's offline images (String models read through EncryptedFileFetcher). */
class EncryptedFetcherFactory(val appPreferences: AppPreferences, val context: Context?) : ModelLoaderFactory<String, InputStream> {
    /**
     * Each build call constructs a new loader, and the MultiModelLoaderFactory argument is not
     * passed on to it.
     */
    override fun build(linkType: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
        return EncryptedDalriDexRepository(this.appPreferences, this.context)
    }

    /**
     * The factory holds no resources of its own, so there is nothing to release.
     */
    override fun teardown() {}
}
