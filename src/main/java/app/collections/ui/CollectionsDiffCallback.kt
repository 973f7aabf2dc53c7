package app.collections.ui

import androidx.recyclerview.widget.DiffUtil
import app.data.option.CollectionItems as CollectionItem

/**
 * Differences between the collections shown and a new list (DiffCallback's kind 1): rows are the
 * same collection when their ids match, and unchanged when they are equal.
 */
class CollectionsDiffCallback(
    private val oldItems: List<CollectionItem>,
    private val newItems: List<CollectionItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].id == newItems[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
