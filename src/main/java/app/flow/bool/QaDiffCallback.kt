package app.flow.bool

import androidx.recyclerview.widget.DiffUtil
import app.data.pair.QAData

/**
 * The diff of the questions list (app.collections.ui.DiffCallback's TagAdapter kind): old
 * positions index the adapter's current items, new positions [items]; rows are the same question
 * by question id and unchanged when the whole entries are equal.
 */
class QaDiffCallback(
    private val owner: TagAdapter,
    private val items: List<QAData>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = owner.items.size

    override fun getNewListSize(): Int = items.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        owner.items[oldItemPosition].question.id == items[newItemPosition].question.id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        owner.items[oldItemPosition] == items[newItemPosition]
}
