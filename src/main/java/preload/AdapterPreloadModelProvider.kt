package preload

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.paging.PagingDataAdapter
import app.data.meta.ImageSource
import app.data.meta.asImageUrl
import app.memory.ImageRequestOptions
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.lang.ref.WeakReference

/**
 * The images of a paged list ahead of its rows, for Glide's RecyclerViewPreloader: modelSelector
 * gives a row item's image, loaded with imageLoader as options say. Rows not loaded yet preload
 * nothing. [variant] numbers the list it serves (0 = the entities list).
 */
class AdapterPreloadModelProvider(val variant: Int) : ListPreloader.PreloadModelProvider<Any> {

    lateinit var adapter: PagingDataAdapter<*, *>
    lateinit var imageLoader: RequestManager
    lateinit var options: ImageRequestOptions
    lateinit var modelSelector: (Any?) -> Any?
    var contextRef: WeakReference<Context> = WeakReference(null)

    override fun getPreloadItems(position: Int): List<Any> {
        val context = contextRef.get() ?: return emptyList()
        if (position < 0 || position >= adapter.itemCount) return emptyList()
        val image = modelSelector(adapter.peek(position)) as? ImageSource ?: return emptyList()
        return listOfNotNull(image.asImageUrl(context))
    }

    override fun getPreloadRequestBuilder(item: Any): RequestBuilder<*> {
        var request: RequestBuilder<Drawable> = imageLoader.load(item)
            .transition(DrawableTransitionOptions.withCrossFade(options.crossFadeMillis))
        if (options.placeholderResId != 0) request = request.placeholder(options.placeholderResId)
        if (options.errorResId != 0) request = request.error(options.errorResId)
        if (options.circleCrop) request = request.circleCrop()
        return request
    }
}
