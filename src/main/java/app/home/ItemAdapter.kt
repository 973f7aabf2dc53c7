package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.data.pair.TitleArticle
import app.data.value.CategoryEntity
import app.diffing.ItemDiff
import com.app.R
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.util.ViewPreloadSizeProvider

/**
 * A list of the home tab (the category grid, or with orientation 0 the recommendations row): one
 * row per item with its image and title; a click on a row hands its item to onClick. The rows'
 * images are loaded by loadBinding, which also preloads those of the next rows.
 */
class ItemAdapter(
    val requestManager: RequestManager,
    val diff: ItemDiff,
    val onClick: HomeFragmentCallback,
    val orientation: Byte
) : RecyclerView.Adapter<ItemViewHolder>() {

    constructor(requestManager: RequestManager, diff: ItemDiff, onClick: HomeFragmentCallback) :
        this(requestManager, diff, onClick, 1.toByte())

    /** The items shown, categories or recommended articles. */
    var items: List<*> = emptyList<Any>()

    /** Options of every image request of this list. */
    val loadOptions: RequestOptions = RequestOptions()

    /** Gives the preloaded images the size of the rows' image view. */
    val loadTarget: ViewPreloadSizeProvider<Any> = ViewPreloadSizeProvider()

    /** Loads and preloads the rows' images; set once the list is attached. */
    var loadBinding: ItemPreloader? = null

    /** The preloader holds the same items as the adapter. */
    val listHolder: ItemPreloader? get() = loadBinding

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home, parent, false)
        return ItemViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = when (item) {
            is CategoryEntity -> item.name
            is TitleArticle -> item.title
            else -> ""
        }
        loadBinding?.load(item, holder.imageView)
    }
}
