package app.collections

import app.data.option.CollectionItem

/**
 * Equality covers isChecked too, so a toggled check counts as changed contents.
 */
data class CollectionUiItem(
    val collection: CollectionItem,
    val isChecked: Boolean
)
