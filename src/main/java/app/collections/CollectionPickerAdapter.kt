package app.collections

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.memory.ImageRequestOptions
import app.preload.loadImage
import com.app.R
import com.bumptech.glide.Glide

/**
 * The picker's list: one checkable row per collection (icon, name, check box), as CollectionAdapter
 * draws it in its WINDOW mode. Rows are compared by collection id (ItemDiffCallback kind 0); a
 * change of a check box goes to [onCheckChanged].
 */
class CollectionPickerAdapter(
    private val onCheckChanged: (item: CollectionUiItem, isChecked: Boolean) -> Unit
) : ListAdapter<Any, CollectionViewHolder>(ItemDiffCallback(0)) {

    init {
        // Ids come from collection.id, so they must be unique across the list.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = (getItem(position) as CollectionUiItem).collection.id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_collection_picker, parent, false)
        return CollectionViewHolder(Glide.with(parent), CollectionItemBinding.bind(view), onCheckChanged)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        val collectionUiItem = getItem(position) as CollectionUiItem
        with(holder.binding) {
            collectionName.text = collectionUiItem.collection.name
            holder.imageLoader.loadImage(
                collectionUiItem.collection.imageSource.second,
                collectionIcon,
                ImageRequestOptions(R.drawable.pictogram_placeholder, R.drawable.ic_image_empty, 156, false)
            )
            // Detaching first stops the recycled holder's old listener from firing onCheckChanged
            // when isChecked is set for the new item.
            collectionCheckBox.setOnCheckedChangeListener(null)
            collectionCheckBox.isChecked = collectionUiItem.isChecked
            collectionCheckBox.setOnCheckedChangeListener { _, checked ->
                holder.onCheckChanged(collectionUiItem, checked)
            }
        }
    }
}
