/*
 * Passes each emitted result list on to the delegate as SearchResults. For each list it also
 * starts a separate coroutine that logs the search to analytics.
 */
package app.search.filter

import androidx.lifecycle.viewModelScope
import app.data.pair.FilterValue
import app.data.pair.SearchQuery
import app.dialogs.EmitWrapper as SearchResults
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SearchResultCollector(
    private val delegate: FlowCollector<SearchResults>,
    private val viewModel: SearchViewModel,
    private val query: SearchQuery,
    private val filters: List<FilterValue>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The cast throws if the upstream emits anything other than a List.
        val results = value as List<Any?>
        // The coroutine is launched and not awaited, so the delegate gets the results without
        // waiting for analytics.
        viewModel.viewModelScope.launch(viewModel.ioDispatcher) {
            SearchEventLogger(viewModel, query, filters, results).run()
        }
        delegate.emit(SearchResults(results))
    }
}
