/*
 * Records a share analytics event for the current article once the first analytics manager has
 * been emitted. The article title, parsed by QueryParser, is sent as the item id.
 */
package app.article

import android.os.Bundle
import app.analytics.AnalyticsManager
import app.text.QueryParser
import kotlinx.coroutines.flow.first

suspend fun DetailState.ShareArticleAction() {
    val analyticsManager = analyticsManager.events.first() as AnalyticsManager
    val gid = QueryParser.parse(-1, article.title)
    val bundle = Bundle()
    bundle.putString("content_type", "article")
    bundle.putString("item_id", gid)
    bundle.putString("method", "com.example.directorys.medical.diseasemulti.free")
    analyticsManager.analytics.logEvent("share", bundle)
}
