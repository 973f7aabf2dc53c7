package app.collection.items

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.collections.ui.ItemsDiffCallback
import androidx.recyclerview.widget.RecyclerView
import app.data.option.CollectionItemTypes
import app.data.option.ItemWithPictograms
import app.list.ItemAnimator
import app.preload.ItemsHolder
import app.strings.LocalizedStrings
import com.app.R
import com.bumptech.glide.RequestManager

/**
 * The items of one collection. Articles and categories show image, title and short text (view
 * type 0), links image, title and description (1), questions date, question and answer (2), photo
 * recognitions photo and description (3). A tap opens the item ([itemActionListener]), the long-press
 * dialog can remove it ([itemRemoveListener]), and the collection icons open the collection
 * picker ([pictogramsListener]).
 */
class CollectionItemsAdapter(
    val context: Context,
    val imageLoader: RequestManager,
    val remoteStrings: LocalizedStrings,
    val animator: ItemAnimator,
    val itemActionListener: ItemActionListener,
    val itemRemoveListener: ItemActionListener,
    val pictogramsListener: ItemActionListener
) : RecyclerView.Adapter<CollectionItemHolder>() {

    /** The image preloader; it gets each new list with the adapter. */
    var itemsHolder: ItemsHolder? = null

    var items: List<ItemWithPictograms> = emptyList()

    init {
        // Item ids are the rows' stored ids, unique within a collection.
        setHasStableIds(true)
    }

    fun submitItems(newItems: List<ItemWithPictograms>) {
        val oldItems = items
        val diff = DiffUtil.calculateDiff(ItemsDiffCallback(oldItems, newItems) { it.id })
        items = newItems
        itemsHolder?.items = newItems
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].id.toLong()

    override fun getItemViewType(position: Int): Int = when (items[position].type) {
        CollectionItemTypes.ARTICLE, CollectionItemTypes.CATEGORY -> 0
        CollectionItemTypes.INNER_LINK, CollectionItemTypes.APP_LINK,
        CollectionItemTypes.EXTERNAL_LINK, CollectionItemTypes.VIDEO -> 1
        CollectionItemTypes.QUESTION -> 2
        CollectionItemTypes.PHOTO_RECOGNITION -> 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> PictogramTextItemHolder(this, inflater.inflate(R.layout.item_collection_entry, parent, false), 0)
            1 -> PictogramTextItemHolder(this, inflater.inflate(R.layout.item_collection_entry_link, parent, false), 1)
            2 -> PictogramTextItemHolder(this, inflater.inflate(R.layout.item_collection_entry_question, parent, false), 2)
            3 -> PictogramItemHolder(this, inflater.inflate(R.layout.item_collection_entry_photo, parent, false))
            else -> TypeItemHolder(this, inflater.inflate(R.layout.item_collection_entry_type, parent, false))
        }
    }

    override fun onBindViewHolder(holder: CollectionItemHolder, position: Int) {
        holder.bind(items[position])
    }
}
