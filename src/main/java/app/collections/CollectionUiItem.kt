/*
 * Pairs a collection with whether its row's checkbox is ticked.
 */
package app.collections

import app.data.option.CollectionItems as CollectionItem

data class CollectionUiItem(
    val collection: CollectionItem,
    val isChecked: Boolean
)
