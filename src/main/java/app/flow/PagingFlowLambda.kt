/*
 * Runs one of several suspend flow steps, picked by kind, against an owner that each branch casts
 * to the type it needs. The invoke method stores the collector and input in fields and then calls
 * run, which dispatches on kind. Kind 7 builds and returns the next paging generation. Kind 7
 * takes no collector. Every other kind either emits one value to the collector or builds a flow
 * and collects it into the collector.
 */
package app.flow

import android.os.Build
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.R
import app.article2.ArticleLoader
import app.article2.CategorySearchFlow
import app.article.SearchArticles
import app.article.db.DatabaseProvider
import app.cache.ScopeKey
import app.category.CategoryViewModel
import app.citations.AddQuestionViewModel
import app.citations.ui.QuestionDetailViewModel
import app.collection.repository.CollectionsFlowBlock
import app.collection.repository.DefaultCollectionRepository
import app.collection.repository.SettingsTransform
import app.common.FilterCollector
import app.data.pair.CategoryFilter
import app.data.pair.FilterByName
import app.data.pair.SearchQuery
import app.paging.PageEventHandler
import app.paging.PageEventSink
import app.paging.PagerSnapshot
import app.paging.ResultSource
import app.paging.RetryPolicy
import app.paging.ScopedResult
import app.paging.SnapshotEventLambda
import app.dalridex.ErrorState
import app.dalridex.FeedbackRepository
import app.receiver.RetryUiReceiver
import app.search.filter.ChipIsSelected
import app.search.filter.FullTextSearchStarted
import app.search.filter.SearchQueryUiState
import app.search.filter.SearchResultCollector
import app.search.filter.SearchViewModel
import app.search.filter.SelectionIsSelected
import app.transform.ResultPairing
import com.appodeal.consent.ump.SnapshotHintReceiver
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// kind selects which flow step this instance runs
internal class PagingFlowLambda(private val kind: Int, private val owner: Any) {
    /**
     * This stays null for kind 7. Every other branch reads it with !!, so those kinds need a
     * FlowCollector as the first argument.
     */
    private var collector: FlowCollector<Any?>? = null
    private var input: Any? = null

    /**
     * Both arguments are kept in fields rather than passed to run. Two overlapping calls on one
     * instance would therefore see each other's values.
     */
    suspend operator fun invoke(first: Any?, v: Any?): Any? {
        if (kind == 7) {
            // this step receives the previous generation instead of a collector; the second argument is not used
            this.input = first
        } else {
            this.collector = first as FlowCollector<Any?>
            this.input = v
        }
        return run()
    }

    private suspend fun run(): Any? = when (kind) {
        0 -> {
            // Kind 0 passes the first two array elements to the owner function and emits its
            // result.
            val args = input as Array<Any?>
            val c = collector!!
            val transform = owner as (suspend (Any?, Any?) -> Any?)
            c.emit(transform.invoke(args[0], args[1]))
        }
        1 -> {
            val c = collector!!
            val src = owner as CategoryViewModel
            val filter = input as CategoryFilter
            val loader = src.loaderProvider.get() as ArticleLoader
            val categoryId = src.category.id
            val changes = (loader.database as DatabaseProvider).changes

            // The database change stream and the category search for this filter and category are
            // joined by switchLatest. The result runs on the loader's dispatcher.
            val flow = FlowOperators.flowOn(
                FlowOperators.switchLatest(ChangeFlow(changes, 0), CategorySearchFlow(null, filter, categoryId)),
                loader.dispatcher
            )
            FlowOperators.ensureActive(c)
            // Each item reaches the outer collector through FilterCollector, which also gets the
            // filter.
            flow.collect(FilterCollector(6, c, filter))
        }
        6 -> {
            val c = collector!!
            // Kind 6 pairs the owner's scope key with the incoming result source and emits the
            // pair.
            c.emit(ScopedResult(owner as ScopeKey, input as ResultSource))
        }
        2 -> {
            val c = collector!!
            val err = input as Throwable
            val repository = owner as FeedbackRepository
            // A throwable with a null message falls back to the localized unknown-error string.
            c.emit(ErrorState(err.message ?: repository.getString(R.string.error_unknown_error)))
        }
        3 -> {
            val c = collector!!
            val id = input as Int
            val vm = owner as AddQuestionViewModel
            // Kinds 3 and 4 differ only in the owner's view model type. Both observe the
            // collection keyed by the id's decimal string.
            FlowOperators.emitAll(c, vm.collectionRepository.observeCollection(id.toString()))
        }
        4 -> {
            val c = collector!!
            val id = input as Int
            val vm = owner as QuestionDetailViewModel
            FlowOperators.emitAll(c, vm.collectionRepository.observeCollection(id.toString()))
        }
        // Kind 7 derives the refresh state from the previous generation. It uses the live snapshot
        // state first. It falls back to the stored state when the snapshot has no pages, or when
        // the chosen state lacks an anchor that the stored one has.
        7 -> {
            val self = owner as PageEventHandler
            val prev = input as PageEventSink?
            val pagingSource = self.generateNewSource(prev?.snapshot?.pagingSource)
            var state = if (prev == null) null else prev.snapshot.currentState()
            if (state?.pages.isNullOrEmpty() && prev != null) {
                val lastState = prev.state
                if (lastState != null && lastState.pages.isNotEmpty()) {
                    state = lastState
                }
            }
            if (state?.anchorPosition == null && prev?.state?.anchorPosition != null) {
                state = prev.state
            }
            val initialKey = if (state == null) {
                null
            } else {
                val anchor = state.anchorPosition
                // The refresh key centres the first load on the anchor and never goes below 0.
                // Example: anchor 50 with initialLoadSize 30 gives 50 - 15 = 35. Anchor 10 gives
                // max(0, -5) = 0. Integer division makes initialLoadSize 31 also subtract 15.
                val key = if (anchor != null) Math.max(0, anchor - state.config.initialLoadSize / 2) else null
                if (Build.ID != null && Log.isLoggable("Paging", Log.DEBUG)) {
                    // the message is built but not handed to a logger
                    val message = "Refresh key $key returned from PagingSource $pagingSource"
                }
                key
            }
            // The old generation's page events and job are cancelled before the new snapshot
            // exists, so two generations do not produce events at once.
            prev?.snapshot?.pageEvents?.cancel(null)
            prev?.job?.cancel(null)
            // The snapshot gets the previous state and the owner's refresh method, so a later
            // refresh can start another generation through this same step.
            val snapshot = PagerSnapshot(
                initialKey,
                pagingSource,
                self.config,
                self.retryEventBus.flow,
                state,
                self::refresh
            )
            // A fresh Job is created for each generation. The sink is returned to the caller, not
            // emitted.
            PageEventSink(snapshot, state, Job())
        }
        5 -> {
            val self = owner as SearchViewModel
            val c = collector!!
            val pair = input as Pair<*, *>
            val queryState = pair.first as SearchQueryUiState
            val categories = pair.second as List<Any?>
            val nameChip = queryState.nameChip
            val fulltextSelection = queryState.fulltextSelection
            // Both chip and selection selected gives name-and-fulltext. Fulltext selection alone
            // gives fulltext. Every other case, including neither selected, searches by name.
            val searchBy =
                if (nameChip is ChipIsSelected && fulltextSelection is SelectionIsSelected) {
                    FilterByName.SEARCH_BY_NAME_AND_FULLTEXT
                } else if (fulltextSelection is SelectionIsSelected) {
                    FilterByName.SEARCH_BY_FULLTEXT
                } else {
                    FilterByName.SEARCH_BY_NAME
                }
            val query = SearchQuery(queryState.text, searchBy, categories)

            val repository = self.collectionRepository.get() as DefaultCollectionRepository
            val loader = repository.articleLoader
            // The search is rerun against the database change stream and runs on the loader's
            // dispatcher.
            val results = FlowOperators.flowOn(
                FlowOperators.switchLatest(
                    (loader.database as DatabaseProvider).changes,
                    SearchArticles(null, loader, query)
                ),
                loader.dispatcher
            )
            // Results are combined with the repository's collections and then with observed
            // settings. The outer combination runs on the repository's dispatcher.
            val withCollections = CombinedFlow(
                results,
                BlockFlow(CollectionsFlowBlock(repository, null)),
                ResultPairing(3, null, 2)
            )
            val settings = repository.settings.preferences().observe(-9)
            val flow = FlowOperators.flowOn(
                CombinedFlow(withCollections, settings, SettingsTransform(3, null, 2)),
                repository.dispatcher
            )

            // Only the first full-text search launches FullTextSearchStarted. The flag is cleared
            // after every full-text or mixed search, so later ones skip the launch. Name-only
            // searches leave the flag untouched.
            if (searchBy == FilterByName.SEARCH_BY_FULLTEXT || searchBy == FilterByName.SEARCH_BY_NAME_AND_FULLTEXT) {
                if (self.firstFullTextSearch) {
                    self.viewModelScope.launch(self.dispatcher, block = FullTextSearchStarted(self, null))
                }
                self.firstFullTextSearch = false
            }
            FlowOperators.ensureActive(c)
            // SearchResultCollector receives the query and categories with each combined result
            // before forwarding to the outer collector.
            flow.collect(SearchResultCollector(c, self, query, categories))
        }
        else -> {
            // Any kind not listed above wraps a page-event generation into a ResultSource. It
            // emits the generation's transformed page events, a retry receiver wired to the owner
            // and its retry bus, a hint receiver on the same snapshot, and the default retry
            // policy.
            val self = owner as PageEventHandler
            val c = collector!!
            val generation = input as PageEventSink
            val events = TransformedFlow(generation.snapshot.pageEventFlow, SnapshotEventLambda(2, null), 1)
            val retryEventBus = self.retryEventBus
            val uiReceiver = RetryUiReceiver()
            uiReceiver.fetcher = self
            uiReceiver.retryEventBus = retryEventBus
            val hintReceiver = SnapshotHintReceiver(generation.snapshot)
            c.emit(ResultSource(events, uiReceiver, hintReceiver, RetryPolicy.DEFAULT))
        }
    }
}
