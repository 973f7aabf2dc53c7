/*
 * Logs an in-app link click to analytics once the first analytics manager has been emitted. The
 * event records the app language code, the current article title run through QueryParser, and the
 * clicked link.
 */
package app.article

import android.os.Bundle
import app.prefs.AppPreferences2
import app.analytics.AnalyticsManager
import app.text.QueryParser
import kotlinx.coroutines.flow.first

suspend fun DetailState.LogLinkClickAction(link: String) {
    val analyticsManager = analyticsManager.events.first() as AnalyticsManager
    val lang = (appPreferences as AppPreferences2).language.code
    val pageFrom = article.title
    val bundle = Bundle()
    bundle.putString("langCode", lang)
    bundle.putString("pageFrom", QueryParser.parse(-1, pageFrom))
    bundle.putString("urlTo", link)
    analyticsManager.analytics.logEvent("in_app_link_click", bundle)
}
