package app.collection.items

import app.data.option.ItemWithPictograms

/**
 * What the one-collection screen shows: the collection's name (the toolbar title) and its items,
 * each with the icons of the other collections holding it.
 */
data class ScreenData(
    val collectionName: String,
    val items: List<ItemWithPictograms>
)
