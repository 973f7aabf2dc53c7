package app.home

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.data.meta.asImageUrl
import app.data.pair.TitleArticle
import app.placeholders.PlaceholderStyle
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.util.ViewPreloadSizeProvider

/**
 * Loads the images of a home list into its rows and, as the list scrolls, the images of the next
 * rows ahead of time (Glide's RecyclerViewPreloader). An item without an image (a category) shows
 * the placeholder.
 */
class ItemPreloader(
    private val context: Context,
    private val requestManager: RequestManager,
    var items: List<*>,
    private val options: RequestOptions,
    private val style: PlaceholderStyle,
    private val listener: RequestListener<Drawable>
) : ListPreloader.PreloadModelProvider<Any> {

    override fun getPreloadItems(position: Int): List<Any> =
        listOfNotNull(items.getOrNull(position)?.let { imageModel(it) })

    override fun getPreloadRequestBuilder(item: Any): RequestBuilder<*> = request(item)

    /** Shows the image of item in imageView. */
    fun load(item: Any?, imageView: ImageView) {
        request(item?.let { imageModel(it) }).into(imageView)
    }

    private fun imageModel(item: Any): String? = when (item) {
        is TitleArticle -> item.mainImage.asImageUrl(context)
        else -> null
    }

    private fun request(model: Any?): RequestBuilder<Drawable> {
        var request = requestManager.load(model).apply(options).listener(listener)
            .transition(DrawableTransitionOptions.withCrossFade(style.crossFadeMillis))
        if (style.placeholderResId != 0) request = request.placeholder(style.placeholderResId)
        if (style.errorResId != 0) request = request.error(style.errorResId)
        if (style.circleCrop) request = request.circleCrop()
        return request
    }

    companion object {
        /**
         * Makes the loader of adapter's images over items and has recyclerView preload the images of
         * the next maxPreload rows, sized by sizeProvider.
         */
        @JvmStatic
        fun attach(
            adapter: ItemAdapter,
            recyclerView: RecyclerView,
            items: List<*>,
            options: RequestOptions,
            maxPreload: Int,
            sizeProvider: ViewPreloadSizeProvider<Any>,
            style: PlaceholderStyle,
            listener: RequestListener<Drawable>
        ): ItemPreloader {
            val preloader = ItemPreloader(recyclerView.context, adapter.requestManager, items, options, style, listener)
            recyclerView.addOnScrollListener(RecyclerViewPreloader(adapter.requestManager, preloader, sizeProvider, maxPreload))
            return preloader
        }
    }
}
