package app.encryption

import android.content.Context
import app.prefs.AppPreferences
import assets.RequestDispatcher
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

/**
 * Glide's String loader that EncryptedFetcherFactory builds: an offline image of the article page
 * (`file:///android_asset/m/...`, the form RequestDispatcher opens) is fetched by EncryptedFileFetcher.
 */
class EncryptedDalriDexRepository(val appPreferences: AppPreferences, val context: Context?) : ModelLoader<String, InputStream> {

    override fun buildLoadData(model: String, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(ObjectKey(model), EncryptedFileFetcher(RequestDispatcher(model, appPreferences, context!!)))

    override fun handles(model: String): Boolean = model.startsWith("file:///android_asset/m/")
}
