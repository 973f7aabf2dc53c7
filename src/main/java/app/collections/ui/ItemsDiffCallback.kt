package app.collections.ui

import androidx.recyclerview.widget.DiffUtil

/**
 * Differences between the rows shown and a new list: rows are the same when their [id]s match, and
 * unchanged when they are equal.
 */
class ItemsDiffCallback<T>(
    private val oldItems: List<T>,
    private val newItems: List<T>,
    private val id: (T) -> Any?
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        id(oldItems[oldItemPosition]) == id(newItems[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
