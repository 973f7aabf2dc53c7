package app.diffing

import androidx.recyclerview.widget.DiffUtil
import app.data.pair.TitleArticle
import app.data.value.CategoryEntity

/**
 * Compares the home tab's rows: categories and recommended articles are the same item when their
 * ids match, and unchanged when they are equal.
 */
class ItemDiff : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        oldItem is CategoryEntity && newItem is CategoryEntity -> oldItem.id == newItem.id
        oldItem is TitleArticle && newItem is TitleArticle -> oldItem.id == newItem.id
        else -> oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
