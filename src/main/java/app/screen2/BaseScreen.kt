/*
 * Describes navigation to the article detail screen as an activity screen. The ScreenParams case
 * chosen decides two things: the arguments handed to DetailFragment, and the analytics item
 * category and id.
 */
package app.screen2

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.util.BundleBuilder
import detail.DetailFragment
import app.navigation.ActivityScreen
import app.navigation.AnalyticsEvent
import app.navigation.NavigationScreen

data class BaseScreen(private val params: ScreenParams): NavigationScreen,
    ActivityScreen {
    override val analyticsEvent: AnalyticsEvent
        get() {
            // The entity type and id go with the event as its item category and id.
            val (analyticsEntityType, analyticsEntityId) = when (params) {
                is ById -> "article_by_id" to params.id
                is ByInnerUrl -> "article_by_inner_url" to params.articleInnerUrl
                is ByEntityId -> "from_recommendation" to params.fromRecommendation.toString()
                is ByName -> "article_by_name" to params.name
            }

            return AnalyticsEvent(
                screenName = "Article",
                eventName  = "view_item",
                params     = BundleBuilder(17).apply {
                    // put takes the value first and the key second, so the category string is
                    // stored under item_category.
                    put(analyticsEntityType, "item_category")
                    put(analyticsEntityId, "item_id")
                }.bundle
            )
        }
    override fun fragmentClass(): Class<out Fragment> = DetailFragment::class.java

    /**
     * Each case writes under its own key. Only ByEntityId writes two entries: the entity id and
     * its fromRecommendation value.
     */
    override fun arguments(): Bundle = BundleBuilder(17).apply {
        when (params) {
            is ById -> put(params.id, "detail_by_id")
            is ByInnerUrl -> put(params.articleInnerUrl, "detail_by_inner_url")
            is ByEntityId -> {
                put(params.entityId, "detail_by_entity_id")
                put(params.fromRecommendation, "detail_by_entity_id_from_recommendation")
            }
            is ByName -> put(params.name, "detail_by_name")
        }
    }.bundle
}
