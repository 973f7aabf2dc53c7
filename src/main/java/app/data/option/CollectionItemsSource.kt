/*
 * Builds the fixed list of six built-in collections with negative ids, taking their names and
 * descriptions from the injected strings and pairing each with a drawable name and resource id.
 * hasItemWithId rebuilds that list on every call to test membership, so nothing is cached between
 * calls.
 */
package app.data.option

import app.data.meta.DrawableResId
import app.strings.LocalizedStrings
import com.app.R

/**
 * Depends only on remoteStrings and holds no other state, so each returned list reflects the
 * strings at call time.
 */
class CollectionItemsSource(
    private val remoteStrings: LocalizedStrings
) {

    /**
     * Returns a new list on every call, in id order -10 through -5, calling getString twice per
     * entry.
     */
    fun buildCollectionItems(): List<CollectionItems> {
        // The -7 and -5 entries share the same drawable.
        val items = listOf(
            CollectionItems(
                id = -10,
                name = remoteStrings.getString(R.string.option_collection_favourite_items),
                definition = remoteStrings.getString(R.string.option_collection_favourite_items_info),
                imageSource = Pair("baseline_favorite_24_red", DrawableResId(R.drawable.baseline_favorite_24_red))
            ),
            CollectionItems(
                id = -9,
                name = remoteStrings.getString(R.string.option_collection_recount_items),
                definition = remoteStrings.getString(R.string.option_collection_recount_items_info),
                imageSource = Pair("baseline_history_24_orange", DrawableResId(R.drawable.baseline_history_24_orange))
            ),
            CollectionItems(
                id = -8,
                name = remoteStrings.getString(R.string.option_collection_read_later_items),
                definition = remoteStrings.getString(R.string.option_collection_read_later_items_info),
                imageSource = Pair("baseline_watch_later_24_violet", DrawableResId(R.drawable.baseline_watch_later_24_violet))
            ),
            CollectionItems(
                id = -7,
                name = remoteStrings.getString(R.string.option_collection_latest_categorized_items),
                definition = remoteStrings.getString(R.string.option_collection_latest_categorized_items_info),
                imageSource = Pair("baseline_history_24_blue", DrawableResId(R.drawable.baseline_history_24_blue))
            ),
            CollectionItems(
                id = -6,
                name = remoteStrings.getString(R.string.option_collection_top_categorized_items),
                definition = remoteStrings.getString(R.string.option_collection_top_categorized_items_info),
                imageSource = Pair("baseline_history_24_green", DrawableResId(R.drawable.baseline_history_24_green))
            ),
            CollectionItems(
                id = -5,
                name = remoteStrings.getString(R.string.app_name),
                definition = remoteStrings.getString(2131886289),
                imageSource = Pair("baseline_history_24_blue", DrawableResId(R.drawable.baseline_history_24_blue))
            )
        )
        return items
    }

    /**
     * Example: -7 gives true, while 0 or -11 gives false, since only ids -10 to -5 exist.
     */
    fun hasItemWithId(itemId: Int): Boolean {
        // Rebuilds all six entries, so each check makes twelve getString calls, and frequent
        // callers pay that cost every time.
        return buildCollectionItems().any { it.id == itemId }
    }
}
