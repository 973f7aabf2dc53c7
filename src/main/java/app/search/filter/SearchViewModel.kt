/*
 * Drives the search screen. The query state is debounced and deduplicated, then combined with the
 * selected filters, and every new pair restarts searchResults. The results flow runs on
 * ioDispatcher and becomes uiState, which starts as LoadingState and sends errors to
 * logSearchError. The other methods edit the query text and the filter list, or launch helper
 * coroutines in viewModelScope.
 */
package app.search.filter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads2.AdsManager
import app.article2.ArticleLoader
import app.billing.BillingRepository
import app.data.pair.FilterValue
import app.dialogs.LoadingState
import kotlinx.coroutines.CoroutineScope
import app.flow2.SingleJobLauncher
import app.language.LanguageSyncObserver
import app.navigation.NavigationManager
import app.prefs.AppPreferences
import app.strings.LocalizedStrings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SearchViewModel(
    savedStateHandle: SavedStateHandle,
    val ioDispatcher: CoroutineDispatcher,
    val defaultDispatcher: CoroutineDispatcher,
    val navigationManager: dagger.Lazy<*>,
    val articleRepository: dagger.Lazy<ArticleLoader>,
    val collectionRepository: dagger.Lazy<*>,
    val preferencesHelper: BillingRepository,
    val remoteStrings: LocalizedStrings,
    val featuresManager: LanguageSyncObserver,
    val appPreferences: AppPreferences,
    val analyticsManagerInitializationWrapper: SingleJobLauncher,
    val adsManager: AdsManager,
) : ViewModel() {
    /**
     * The framework cancels viewModelScope by itself; this job is separate, so onCleared cancels
     * it.
     */
    var job: Job? = null

    val selectedFilters: MutableStateFlow<List<FilterValue>> = MutableStateFlow(emptyList())

    /**
     * A read-only view for observers; all writes go through selectedFilters.
     */
    val selectedFiltersFlow: StateFlow<List<FilterValue>> = selectedFilters.asStateFlow()

    val activeItems: MutableStateFlow<List<Any>> = MutableStateFlow(emptyList())

    val activeItemsFlow: StateFlow<List<Any>> = activeItems.asStateFlow()

    var collectingStarted = false

    /**
     * True until the first search by full text; that search alone reports the full-text start.
     */
    var firstFullTextSearch = true

    /**
     * Read from the saved-state key "focus_on"; false when the key is absent.
     */
    val focusOnStart: Boolean = savedStateHandle.get<Boolean>("focus_on") ?: false

    /**
     * Starts with empty text, ChipIsSelected and DownloadFeatureInit as the filter states, and the
     * count read from preferencesHelper when the view model is built.
     */
    val searchQueryState = MutableStateFlow(
        SearchQueryUiState(fullTextActiveCountFromInstall = preferencesHelper.fulltextActiveCount, queryText = "", filterName = ChipIsSelected.instance, filterFulltext = DownloadFeatureInit.instance)
    )

    val searchQueryFlow: StateFlow<SearchQueryUiState> = searchQueryState.asStateFlow()

    /**
     * debounce emits only after 300 ms with no new value, so quickly typing "abc" yields one
     * search. distinctUntilChanged then drops a state equal to the last one, compared field by
     * field since it is a data class.
     */
    private val flow = searchQueryState.debounce(300L).distinctUntilChanged()

    private val filterLambda: suspend (SearchQueryUiState, List<FilterValue>) -> Pair<SearchQueryUiState, List<FilterValue>> = { query, filters -> Pair(query, filters) }

    /**
     * Filter changes are not debounced, so they start a search at once. transformLatest cancels
     * the running searchResults whenever a new pair arrives, so only the latest query and filters
     * deliver results.
     */
    private val searchFlow = combine(flow, selectedFilters, filterLambda).transformLatest<Pair<SearchQueryUiState, List<FilterValue>>, Any?> { searchResults(this@SearchViewModel, it) }

    private val articleLambda: suspend FlowCollector<Any?>.(Throwable) -> Unit = { logSearchError(it) }

    /**
     * flowOn moves the search and the catch to ioDispatcher. WhileSubscribed(5000) keeps the flow
     * running for 5 s after the last collector leaves, so a quick re-subscription, as on rotation,
     * does not restart the search.
     */
    val uiState = searchFlow.catch(articleLambda).flowOn(ioDispatcher).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), LoadingState)

    override fun onCleared() {
        job?.cancel()
        job = null
    }

    fun addFilter(filterValue: FilterValue) {
        // A new list is assigned instead of mutating the old one, because StateFlow emits only
        // when the new value differs from the current one. The same FilterValue can be added
        // twice.
        val list = selectedFilters.value.toMutableList()
        list.add(filterValue)
        selectedFilters.value = list
    }

    fun observeSettings() {
        // Both coroutines run at the same time, on different dispatchers.
        viewModelScope.launch(ioDispatcher) { DownloadCompleteLogger(this@SearchViewModel) }
        viewModelScope.launch(defaultDispatcher) { StateFlowUpdater(this@SearchViewModel) }
    }

    // The count is appended only while full-text search is not allowed
    suspend fun buildResultsLabel(paginatedCount: Int): String {
        // For example, with full text not allowed and a count of 12, the label is the string
        // followed by " - 12"; a count of 0 gives the plain string.
        if (!preferencesHelper.isFullTextAllowed() && paginatedCount > 0) {
            return "${remoteStrings.getString2(2131886592)} - $paginatedCount"
        }
        return remoteStrings.getString2(2131886592)
    }

    fun getString(resId: Int): String {
        return remoteStrings.getString2(resId, *arrayOf<Any>())
    }

    fun setQueryText(text: String) {
        // update applies the copy atomically, so concurrent changes to the other fields are not
        // lost.
        searchQueryState.update { it.copy(queryText = text) }
    }

    fun refreshData() {
        // Launched on viewModelScope's own dispatcher, which is the main thread.
        viewModelScope.launch(block = FilterPanelLaunchBlock(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Follows the full-text database once its module is installed: download progress, completion
     * or error become the full-text chip's state.
     */
    suspend fun awaitAndlaunchSearchFlow() {
        SearchFlowStarter(this).run()
    }

    fun logMessage(message: String) {
        (navigationManager.get() as NavigationManager).showMessage(message)
    }

    /**
     * A tap on the full-text chip: selects or clears full-text search (offering the rewarded ad
     * when no free use is left).
     */
    fun submitFilters() {
        // Runs the same StateFlowUpdater block as observeSettings, on defaultDispatcher.
        viewModelScope.launch(defaultDispatcher) { StateFlowUpdater(this@SearchViewModel) }
    }

    /** Drops every selected filter. */
    fun resetFilters() {
        // Assigning the empty list starts a new search through combine, unless the list was
        // already empty.
        selectedFilters.value = emptyList()
    }
}
