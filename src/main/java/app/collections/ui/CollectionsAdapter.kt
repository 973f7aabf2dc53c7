/*
 * Shows collections in a RecyclerView with stable ids taken from each collection's id. submitItems
 * diffs the old list against the new one by id, stores the new list here and in the optional
 * itemsHolder, then dispatches the changes. Binding a row loads its image, fills the title and
 * subtitle, and shows or hides the action icon by checking the predefined source.
 */
package app.collections.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.app.R
import com.bumptech.glide.RequestManager
import app.data.option.CollectionItems as CollectionItem
import app.data.option.CollectionItemsSource
import app.memory.ImageRequestOptions
import app.preload.ItemsHolder
import app.preload.loadImage
import app.strings.LocalizedStrings
import app.list.ItemAnimator

class CollectionsAdapter(
        val context: Context,
        val imageLoader: RequestManager,
        val remoteStrings: LocalizedStrings,
        val predefinedCollections: CollectionItemsSource,
        val animator: ItemAnimator,
        val onItemSelected: (CollectionItem) -> Unit,
        val onCollectionSelected: (CollectionItem) -> Unit,
        val onRemoveClicked: (CollectionItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var itemsHolder: ItemsHolder? = null

    var items: List<CollectionItem> = emptyList()

    init {
        setHasStableIds(true)
    }

    /**
     * The diff is computed before items is replaced, because the callback is given the old list.
     * Dispatching last lets the notify calls see the new item count. An empty newItems becomes a
     * removal of every row.
     */
    fun submitItems(newItems: List<CollectionItem>) {
        val diff = DiffUtil.calculateDiff(ItemsDiffCallback(items, newItems) { it.id })
        items = newItems
        itemsHolder?.items = newItems

        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Ids must be unique within the list, because they serve both as the stable ids here and as
     * the diff key in submitItems.
     */
    override fun getItemId(position: Int): Long = items[position].id.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val someHolder = holder as SomeViewHolder
        val item = items[position]

        imageLoader.loadImage(item.imageSource.second, someHolder.icon, ImageRequestOptions(R.drawable.img_placeholder_image, 0, 0, false))
        someHolder.title.text = item.name
        someHolder.subtitle.text = item.definition
        // Predefined collections can't be added, so their add button is hidden.
        someHolder.actionIcon.visibility =
            if (predefinedCollections.buildCollectionItems().any { it.id == item.id }) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        return SomeViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_remote_string, parent, false))
    }

}
