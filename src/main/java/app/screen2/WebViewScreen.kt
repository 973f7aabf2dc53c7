/*
 * Describes an activity screen that opens a url in WebViewFragment. The url is passed under the
 * key url and logged as an Article view.
 */
package app.screen2

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.web.WebViewFragment
import app.util.BundleBuilder
import app.navigation.ActivityScreen
import app.navigation.AnalyticsEvent
import app.navigation.NavigationScreen

data class WebViewScreen(
    val url: String,
) : NavigationScreen, ActivityScreen {

    override val analyticsEvent: AnalyticsEvent
        get() = AnalyticsEvent(
            screenName = "Article",
            eventName  = "view_item",
            params     = BundleBuilder(17)
                .apply {
                    // Any url containing youtube.com anywhere, even in its query, is categorised
                    // youtube; all others are web_view.
                    put(
                        value = if (url.contains("youtube.com")) "youtube" else "web_view",
                        key   = "item_category",
                    )
                    // The full url is the item id.
                    put(url, "item_id")
                }
                .bundle,
        )
    override fun fragmentClass(): Class<out Fragment> = WebViewFragment::class.java

    override fun arguments(): Bundle = BundleBuilder(17).apply {
        put(url, "url")
    }.bundle
}
