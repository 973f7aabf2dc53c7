package app.collections.ui

import app.data.option.CollectionItems as CollectionItem

/**
 * The collections the list shows, in order.
 */
data class ScreenData(
    val collections: List<CollectionItem>
)
