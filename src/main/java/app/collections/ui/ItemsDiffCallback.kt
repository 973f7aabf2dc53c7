package app.collections.ui

import androidx.recyclerview.widget.DiffUtil
import app.data.option.DalriDexTitleUIWithPictograms

/**
 * Differences between the recognition rows shown and a new list: rows are the same recognition
 * when their ids match, and unchanged when they are equal.
 */
class ItemsDiffCallback(
    private val oldItems: List<DalriDexTitleUIWithPictograms>,
    private val newItems: List<DalriDexTitleUIWithPictograms>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].id == newItems[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
