package app.analytics

import android.os.Bundle
import app.ads.banner.AdEvent
import app.article.db.DatabaseProvider
import app.data.event.EventLog
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Logs the app's analytics events through Firebase Analytics; [analytics] is the Firebase
 * instance for the callers that log their own events. The app's manager (the analytics start-up
 * job's) also records reads in the article database's event log, launched on [scope] with
 * [dispatcher]; the ad networks' managers have no database.
 */
class AnalyticsManager(
    val analytics: FirebaseAnalytics,
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val databaseProvider: DatabaseProvider? = null,
) {

    /**
     * The reader left the article [entityId] after [durationSeconds] with [scrollPercent] (0 to 100)
     * of it scrolled: a READ row in event_log (milliseconds and a 0-1 ratio, as the read statistics
     * count them).
     */
    suspend fun recordEngagement(entityId: Int, durationSeconds: Long, scrollPercent: Float) {
        val db = databaseProvider?.database?.filterNotNull()?.first() ?: return
        db.getLinkDao().insertLogs(listOf(EventLog(entityId, readingTimeMillis = durationSeconds * 1000, readPercentage = scrollPercent / 100f)))
    }

    /** Logs one event with a single string parameter named after the event. */
    fun logEvent(name: String, value: String?) {
        analytics.logEvent(name, Bundle().apply { putString(name, value) })
    }

    /** The rewarded-ads offer dialog was shown for the request [requestId]. */
    fun logRewardedAdsDialogShow(requestId: String) {
        analytics.logEvent("rewarded_ads_dialog_show", Bundle().apply { putString("request", requestId) })
    }

    /** A rewarded ad shown in [placement] was watched to its reward. */
    fun logRewardedAdsSuccess(placement: String) {
        analytics.logEvent("rewarded_ads_success", Bundle().apply { putString("placement", placement) })
    }

    fun logAdFailedToLoad(network: String, format: String, error: String) {
        analytics.logEvent("ad_failed_to_load", Bundle().apply {
            putString("ad_network", network)
            putString("ad_format", format)
            putString("error", error)
        })
    }

    fun logAdShowedEvent(network: String, format: String) {
        analytics.logEvent("ad_showed", Bundle().apply {
            putString("ad_network", network)
            putString("ad_format", format)
        })
    }

    fun logAdShowCustom(format: String) {
        analytics.logEvent("ad_show_custom", Bundle().apply { putString("ad_format", format) })
    }

    fun logAdClickCustom(network: String, format: String) {
        analytics.logEvent("ad_click_custom", Bundle().apply {
            putString("ad_network", network)
            putString("ad_format", format)
        })
    }

    /** A cross-promo item was shown in the banner slot. */
    fun logShow(promoId: Int) {
        analytics.logEvent("cp_banner_show", Bundle().apply { putInt("id", promoId) })
    }

    fun logAdShowFailed(network: String, format: String, error: String) {
        analytics.logEvent("ad_show_failed", Bundle().apply {
            putString("ad_network", network)
            putString("ad_format", format)
            putString("error", error)
        })
    }

    /** Logs a cross-promo banner event with the banner's id and application. */
    fun callEvent(event: AdEvent) {
        analytics.logEvent(event.name, Bundle().apply {
            putInt("id", event.data.id)
            putString("application_id", event.data.applicationId)
        })
    }

    /** A link opened from the link preview: its type code, the article it was shown in and the link. */
    fun logPreviewLinkOpen(type: Int, nameArticleFrom: String, linkName: String) {
        analytics.logEvent("preview_link_open", Bundle().apply {
            putInt("type", type)
            putString("from", nameArticleFrom)
            putString("url", linkName)
        })
    }

    /** A link put in (or taken out of) the watch-later list from the link preview. */
    fun logPreviewLinkAddWatchLater(nameArticleFrom: String, linkName: String) {
        analytics.logEvent("preview_link_add_watch_later", Bundle().apply {
            putString("from", nameArticleFrom)
            putString("url", linkName)
        })
    }

    /**
     * A search ran: the number of results, the app language, the query text, the search type and
     * the keys of the filters set.
     */
    fun logSearch(resultCount: Int, language: String, text: String, type: String, filters: List<String>) {
        analytics.logEvent("search", Bundle().apply {
            putInt("result_count", resultCount)
            putString("language", language)
            putString("search_term", text)
            putString("search_type", type)
            putString("filters", filters.joinToString(","))
        })
    }
}
