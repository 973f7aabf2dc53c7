package app.preload

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.data.meta.ImageSource
import app.data.meta.asImageUrl
import app.memory.ImageRequestOptions
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.util.ViewPreloadSizeProvider

/**
 * The images of a list ahead of its rows: as the list scrolls, the images of the next rows are
 * loaded (Glide's RecyclerViewPreloader). [imageOf] gives an item's image; [items] is the list the
 * adapter shows.
 */
class ItemsHolder(
    private val context: Context,
    private val requestManager: RequestManager,
    var items: List<*>,
    private val options: ImageRequestOptions,
    private val imageOf: (Any?) -> Any?
) : ListPreloader.PreloadModelProvider<Any> {

    override fun getPreloadItems(position: Int): List<Any> =
        listOfNotNull((imageOf(items.getOrNull(position)) as? ImageSource)?.asImageUrl(context))

    override fun getPreloadRequestBuilder(item: Any): RequestBuilder<*> = requestManager.request(item, options)

    companion object {
        /**
         * Makes the holder of [adapter]'s images over [items] and has [recyclerView] preload the
         * images of the next [maxPreload] rows, sized by [sizeProvider].
         */
        @JvmStatic
        fun attach(
            adapter: RecyclerView.Adapter<*>,
            recyclerView: RecyclerView,
            items: List<*>,
            requestManager: RequestManager,
            maxPreload: Int,
            sizeProvider: ViewPreloadSizeProvider<Any>,
            options: ImageRequestOptions,
            imageOf: (Any?) -> Any?
        ): ItemsHolder {
            val holder = ItemsHolder(recyclerView.context, requestManager, items, options, imageOf)
            recyclerView.addOnScrollListener(RecyclerViewPreloader(requestManager, holder, sizeProvider, maxPreload))
            return holder
        }
    }
}

/** Shows [source] in [imageView] as [options] say; no image shows the placeholder. */
fun RequestManager.loadImage(source: ImageSource, imageView: ImageView, options: ImageRequestOptions) {
    request(source.asImageUrl(imageView.context), options).into(imageView)
}

private fun RequestManager.request(model: Any?, options: ImageRequestOptions): RequestBuilder<Drawable> {
    var request = load(model).transition(DrawableTransitionOptions.withCrossFade(options.crossFadeMillis))
    if (options.placeholderResId != 0) request = request.placeholder(options.placeholderResId).fallback(options.placeholderResId)
    if (options.errorResId != 0) request = request.error(options.errorResId)
    if (options.circleCrop) request = request.circleCrop()
    return request
}
