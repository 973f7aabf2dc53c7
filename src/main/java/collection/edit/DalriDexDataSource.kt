package collection.edit

import app.data.meta.DrawableResId
import app.data.meta.FALLBACK_ICON_DEFAULT_LIST

/**
 * The icons a collection can take, by name.
 */
object DalriDexDataSource {

    val images: List<Pair<String, DrawableResId>> get() = FALLBACK_ICON_DEFAULT_LIST

    /** The icon of a collection that has none yet: the first of the list. */
    val defaultImageRes: Pair<String, DrawableResId> get() = images.first()

    /** The icon named [name], or the default one when no icon has that name. */
    fun imageOf(name: String): Pair<String, DrawableResId> = images.find { it.first == name } ?: defaultImageRes
}
