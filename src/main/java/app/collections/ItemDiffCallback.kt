/*
 * Tells a list differ which rows are the same item and whether their contents changed. The kind
 * value picks the row class: 0 is CollectionUiItem, 1 is Category, and any other value is
 * TitleArticleWithPictograms.
 */
package app.collections

import androidx.recyclerview.widget.DiffUtil
import app.data.option.TitleArticleWithPictograms
import app.data.pair.Category

class ItemDiffCallback(val kind: Int) : DiffUtil.ItemCallback<Any>() {

    // Same item check
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when (kind) {
        0    -> (oldItem as CollectionUiItem).collection.id == (newItem as CollectionUiItem).collection.id
        1    -> (oldItem as Category).id == (newItem as Category).id
        else -> (oldItem as TitleArticleWithPictograms).id == (newItem as TitleArticleWithPictograms).id
    }

    // Same contents check
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when (kind) {
        // Data-class equality means a toggled isChecked changes the contents but not the identity,
        // so the row updates in place.
        0    -> oldItem as CollectionUiItem == newItem as CollectionUiItem
        1    -> oldItem as Category == newItem as Category
        else -> oldItem as TitleArticleWithPictograms == newItem as TitleArticleWithPictograms
    }
}
