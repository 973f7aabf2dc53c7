package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.data.pair.TitleArticle
import app.data.value.CategoryEntity
import app.diffing.ItemDiff
import app.list.ItemAnimator
import app.memory.ImageRequestOptions
import app.preload.ItemsHolder
import app.preload.loadImage
import app.loading.LoadCallback
import com.app.R
import com.bumptech.glide.RequestManager

/**
 * A list of the home tab (the category grid, or with orientation 0 the recommendations row): one
 * row per item with its image and title; a click on a row hands its item to onClick.
 */
class ItemAdapter(
    val imageLoader: RequestManager,
    val diff: ItemDiff,
    val onClick: HomeFragmentCallback,
    val orientation: Byte
) : RecyclerView.Adapter<ItemViewHolder>() {

    constructor(imageLoader: RequestManager, diff: ItemDiff, onClick: HomeFragmentCallback) :
        this(imageLoader, diff, onClick, 1.toByte())

    /** The items shown, categories or recommended articles. */
    var items: List<*> = emptyList<Any>()

    /** The image loader, as the list's preloader takes it. */
    val loadOptions: RequestManager get() = imageLoader

    /** Gives the preloaded images the size of the rows' image view. */
    val loadTarget: ItemAnimator = ItemAnimator()

    /** Preloads the images of the next rows; set once the list is attached. */
    var loadBinding: ItemsHolder? = null

    /** The preloader holds the same items as the adapter. */
    val listHolder: ItemsHolder? get() = loadBinding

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
        // The same placeholder options as the preloader's; an item without an image (a category)
        // shows the placeholder.
        imageLoader.loadImage(
            LoadCallback.imageOf(item),
            holder.imageView,
            ImageRequestOptions(R.drawable.pictogram_placeholder, 0, 246, false)
        )
    }
}
