package app.screen

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.collections.CollectionPickerFragment
import app.navigation.ActivityScreen
import app.navigation.AnalyticsEvent
import app.util.BundleBuilder

/**
 * The collection picker for one item: the user chooses the collections [params]' item is in. The
 * arguments carry the keys CollectionViewModel reads.
 */
data class CollectionScreen(val params: CollectionParams) : ActivityScreen {

    override val analyticsEvent: AnalyticsEvent
        get() {
            val builder = BundleBuilder(17)
            builder.putInt(params.type, "item_type")
            return AnalyticsEvent("Collection Picker", "collection_picker", builder.build())
        }

    override fun fragmentClass(): Class<out Fragment> = CollectionPickerFragment::class.java

    override fun arguments(): Bundle? {
        val builder = BundleBuilder(17)
        builder.putInt(params.type, "type")
        builder.put(params.externalId, "external_id")
        builder.put(params.title, "title")
        builder.put(params.definition, "definition")
        builder.put(params.mainImage, "main_image")
        return builder.build()
    }
}
