/*
 * Shows a list of items as RecyclerView rows with a title, a localized date subtitle, an image
 * loaded through the RequestManager and a bar of pictogram icons. Row taps and tap-area taps reach
 * onItemClick and onItemLongClick through the view holder, while pictogram taps call onItemSelect
 * with the bound item. attachRecycler hands the current items and image settings to ItemsHolder.
 */
package app.collection.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.preload.ItemsHolder
import app.list.ItemAnimator
import com.bumptech.glide.RequestManager
import app.strings.LocalizedStrings
import app.preload.loadImage
import app.data.meta.CategoryIcons
import app.memory.ImageRequestOptions
import app.data.option.DalriDexTitleUIWithPictograms as DalriDexTitleWithPictograms
import app.data.meta.FALLBACK_ICON_DEFAULT_LIST
import com.app.R

internal class CollectionAdapter(
    val imageLoader: RequestManager,
    val remoteStrings: LocalizedStrings,
    val layoutConfig: ItemAnimator,
    val onItemClick: ItemActionHandler,
    val onItemLongClick: ItemActionHandler,
    val onItemSelect: ItemActionHandler,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<DalriDexTitleWithPictograms> = emptyList()
    var itemsHolder: ItemsHolder? = null

    init {
        // Stable ids come from getItemId, so each item's id must be unique in the list.
        setHasStableIds(true)
    }

    fun attachRecycler(recyclerView: RecyclerView) {
        itemsHolder = ItemsHolder.attach(
            this, recyclerView, items,
            imageLoader,
            8,
            layoutConfig,
            ImageRequestOptions(R.drawable.ic_placeholder_dishes, 0, 246, false),
            { (it as DalriDexTitleWithPictograms).imageSource },
        )
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].id

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val vh = holder as CollectionViewHolder
        vh.title.text = item.description
        // The createdAt value is the format argument for the collection_photo_date string.
        vh.subtitle.text = vh.adapter.remoteStrings.getString(R.string.collection_photo_date, item.createdAt)
        vh.adapter.imageLoader.loadImage(
            item.imageSource,
            vh.icon,
            ImageRequestOptions(R.drawable.ic_placeholder_dishes, 0, 246, false),
        )
        // Pictogram names without a known icon are skipped.
        val icons = item.pictograms.mapNotNull { name ->
            FALLBACK_ICON_DEFAULT_LIST.find { it.first == name }?.second
        }
        // A fresh ArrayList of the resolved icons is passed, so a row whose names all lack icons
        // gets an empty bar.
        vh.pictograms.setPictograms(ArrayList(icons), { vh.adapter.onItemSelect(item) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_collection_photo, parent, false)
        return CollectionViewHolder(this, view)
    }
}
