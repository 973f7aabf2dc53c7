/*
 * Builds the banner view for one slot. RandomItemPicker chooses an item on the Default dispatcher,
 * the first analytics value is awaited, and the item's banner type selects the renderer.
 * PremiumBanner is used when no item comes back, and a single LinkClickHandler is the click action
 * for every renderer.
 */
package app.ads.banner

import android.view.ViewGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.analytics.AnalyticsManager
import rewards.BannerType

/**
 * Picks a banner item and builds the matching banner view,
 * falling back to the premium banner when no item is picked.
 */
suspend fun ItemViewFactory(
    source: CrossPromoAdLoader,
    parent: ViewGroup,
    navigator: (String) -> Unit,
    onDone: () -> Unit
): Any {
    // The picker also advances the source's interval counter, so every call here counts toward the
    // next forced null.
    val data = withContext(Dispatchers.Default) { RandomItemPicker(source) }

    val context = parent.context

    val clickHandler =
        LinkClickHandler(context, navigator, source, onDone)

    val dispatcher = source.dispatcher

    // Suspends until the dispatcher's analytics flow emits, then casts that first value; a value
    // of another type throws ClassCastException.
    val analytics = dispatcher.analyticsFlow.first() as AnalyticsManager
    return when {
        data != null -> {
            when (data.bannerType) {
                // Only this renderer also gets the source config and a second action that
                // navigates to the fixed "com.ads.disable" route.
                BannerType.ADMOB -> {
                    BannerAdRenderer(
                        parent,
                        data,
                        analytics,
                        source.config,
                        { clickHandler(data) },
                        { navigator("com.ads.disable") }
                    )
                }
                BannerType.ADSENSE -> {
                    BannerAdRenderer(parent, data, analytics, onDone) { clickHandler(data) }
                }

                BannerType.TEXT -> {
                    CrossPromoBannerLoader(parent, data, analytics, onDone) { clickHandler(data) }
                }
            }
        }

        else -> {
            PremiumBanner(parent, analytics, navigator)
        }
    }
}
