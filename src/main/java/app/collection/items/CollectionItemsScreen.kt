/*
 * Describes the screen for one collection's items: the fragment to show, the bundle it starts
 * with, and the analytics event logged when it opens.
 */
package app.collection.items

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.navigation.ActivityScreen
import app.navigation.AnalyticsEvent
import app.util.BundleBuilder

/**
 * The items of the collection [collectionId] (CollectionFragment; its view model reads
 * "collection_id").
 */
data class CollectionItemsScreen(val collectionId: Int) : ActivityScreen {

    override val analyticsEvent: AnalyticsEvent
        get() {
            val builder = BundleBuilder(17)
            // The analytics bundle carries the same id under a different key.
            builder.putInt(collectionId, "item_id")
            return AnalyticsEvent("Collection", "collection_view", builder.build())
        }

    override fun fragmentClass(): Class<out Fragment> = CollectionFragment::class.java

    override fun arguments(): Bundle? {
        val builder = BundleBuilder(17)
        // CollectionItemsViewModel reads this key and falls back to -1 when it is absent.
        builder.putInt(collectionId, "collection_id")
        return builder.build()
    }
}
