package fetcher

import android.content.Context
import android.net.Uri
import app.data.meta.ImageSource
import app.data.meta.asImageUrl
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

/**
 * Glide loader factory for [ImageSource] models: a URL, an asset or a drawable resource is opened
 * through Glide's own Uri loaders, found by its [asImageUrl]. An empty image is not handled.
 */
class ImageFetcherFactory(val context: Context, @JvmField val kind: Int) :
    ModelLoaderFactory<ImageSource, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ImageSource, InputStream> =
        ImageSourceLoader(context.applicationContext, multiFactory.build(Uri::class.java, InputStream::class.java))

    override fun teardown() {
    }

    class ImageSourceLoader(
        val context: Context,
        val uriLoader: ModelLoader<Uri, InputStream>
    ) : ModelLoader<ImageSource, InputStream> {

        override fun buildLoadData(
            model: ImageSource,
            width: Int,
            height: Int,
            options: Options
        ): ModelLoader.LoadData<InputStream>? {
            val url = model.asImageUrl(context) ?: return null
            return uriLoader.buildLoadData(Uri.parse(url), width, height, options)
        }

        override fun handles(model: ImageSource): Boolean {
            val url = model.asImageUrl(context) ?: return false
            return uriLoader.handles(Uri.parse(url))
        }
    }
}
