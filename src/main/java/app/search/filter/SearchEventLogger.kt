/*
 * Sends one search event to analytics. The event is built from the query text and type, the app
 * language code, the titles of the applied filters and the number of results.
 */
package app.search.filter

import app.prefs.AppPreferences2
import app.data.pair.FilterValue
import app.data.pair.SearchQuery
import kotlinx.coroutines.flow.first

class SearchEventLogger(
    private val viewModel: SearchViewModel,
    private val query: SearchQuery,
    private val filters: List<FilterValue>,
    private val results: List<Any?>
) {

    suspend fun run() {
        // first() suspends until the analytics flow emits once, and the cast throws if that value
        // is not an AnalyticsManager.
        val analyticsManager = viewModel.analyticsManagerInitializationWrapper.analyticsFlow.first() as app.analytics.AnalyticsManager
        val language = (viewModel.appPreferences as AppPreferences2).getLanguage().code
        val text = query.text
        val type = query.type.toString()
        val valueFilters = filters.map { it.parameter.title }
        val resultCount = results.size
        analyticsManager.logSearch(
            resultCount,
            language,
            text,
            type,
            valueFilters
        )
    }
}
