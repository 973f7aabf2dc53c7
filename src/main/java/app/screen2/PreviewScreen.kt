/*
 * Describes the link preview screen. The url and source article name go to PreviewFragment as
 * arguments, and to analytics with category preview.
 */
package app.screen2

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.linkpreview.PreviewFragment
import app.util.BundleBuilder
import app.navigation.AnalyticsEvent
import app.navigation.NavigationScreen

data class PreviewScreen(private val params: PreviewParams) : NavigationScreen {

    override val analyticsEvent: AnalyticsEvent
        get() = AnalyticsEvent(
            screenName = "Preview article",
            eventName  = "view_item",
            params     = BundleBuilder(17)
                .apply {
                    put("preview", "item_category")
                    put(params.url, "item_id")
                    // Unlike the other analytics events here, this one also records the source
                    // article under from.
                    put(params.nameArticleFrom, "from")
                }
                .bundle,
        )

    override fun fragmentClass(): Class<out Fragment> = PreviewFragment::class.java

    override fun arguments(): Bundle = BundleBuilder(17).apply {
        // The argument keys differ from the analytics keys.
        put(params.url, "preview_by_url")
        put(params.nameArticleFrom, "name_article_from")
    }.bundle
}
