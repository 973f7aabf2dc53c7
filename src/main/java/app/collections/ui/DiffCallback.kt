/*
 * Compares an adapter's current list with a new list for list diffing, with kind choosing which
 * adapter class owner is cast to. a compares the two items at the given positions with equals, c
 * compares only their ids, h returns the current list size and g the new one. Old positions index
 * the owner's items, and new positions index items.
 */
package app.collections.ui

import androidx.recyclerview.widget.O_2
import androidx.recyclerview.widget.c_2
import data.ListItem
import app.data.pair.QAData
import lists.EntryListAdapter
import app.data.option.CollectionItem
import app.data.option.LibraryItemWithPictograms
import app.data.pair.SearchResultWithPictograms
import app.collection.adapter.CollectionAdapter
import app.flow.bool.TagAdapter

class DiffCallback(
    @JvmField val owner: O_2,
    @JvmField val items: List<Any?>,
    @JvmField val kind: Int,
): c_2() {
    /**
     * Kinds 0 and 1 both read CollectionsAdapter, and any kind above 3 reads EntryListAdapter.
     */
    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean =
        when (kind) {
            0 -> (owner as CollectionsAdapter).items[oldItemPosition] == items[newItemPosition]
            1 -> (owner as CollectionsAdapter).items[oldItemPosition] == items[newItemPosition]
            2 -> (owner as CollectionAdapter).items[oldItemPosition] == items[newItemPosition]
            3 -> (owner as TagAdapter).items[oldItemPosition] == items[newItemPosition]
            else -> ((owner as EntryListAdapter).items as List<*>)[oldItemPosition] == items[newItemPosition]
        }

    override fun c(oldItemPosition: Int, newItemPosition: Int): Boolean =
        when (kind) {
            // Kinds 0 and 1 share an adapter class but cast its items differently, so kind must
            // match what the list actually holds.
            0 -> ((owner as CollectionsAdapter).items[oldItemPosition] as LibraryItemWithPictograms).id == (items[newItemPosition] as LibraryItemWithPictograms).id
            1 -> ((owner as CollectionsAdapter).items[oldItemPosition] as CollectionItem).id == (items[newItemPosition] as CollectionItem).id
            2 -> ((owner as CollectionAdapter).items[oldItemPosition] as SearchResultWithPictograms).id == (items[newItemPosition] as SearchResultWithPictograms).id
            // Only the nested question's id is compared, so two QAData values with the same
            // question id count as the same item whatever else differs.
            3 -> ((owner as TagAdapter).items[oldItemPosition] as QAData).question.id == (items[newItemPosition] as QAData).question.id
            else -> (((owner as EntryListAdapter).items as List<*>)[oldItemPosition] as ListItem).id == (items[newItemPosition] as ListItem).id
        }

    override fun g(): Int = items.size

    override fun h(): Int =
        when (kind) {
            0 -> (owner as CollectionsAdapter).items.size
            1 -> (owner as CollectionsAdapter).items.size
            2 -> (owner as CollectionAdapter).items.size
            3 -> (owner as TagAdapter).items.size
            else -> ((owner as EntryListAdapter).items as List<*>).size
        }

}
