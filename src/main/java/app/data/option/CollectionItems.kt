/*
 * Holds one fixed collection entry: id, localized texts and named drawable.
 */
package app.data.option

import app.data.meta.DrawableResId

data class CollectionItems(val id: Int, val name: String, val definition: String, val imageSource: Pair<String, DrawableResId>)
