package app.search.filter

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.article.db.FtsDatabaseManager
import app.article2.ArticleLoader
import app.article2.Progress
import app.article2.SearchArticles
import app.article2.SpellcheckHolder
import app.collection.ItemEntityPictograms
import app.collection.repository.DefaultCollectionRepository
import app.data.meta.toImageSource
import app.data.option.CollectionItemTypes
import app.data.pair.ArticleRequest
import app.data.pair.FilterValue
import app.data.pair.SearchQuery
import app.data.pair.SearchResultWithPictograms
import app.data.value.SearchResult
import app.dialogs.FailedResult
import com.core.remoteconfig.models.ConfigSpellcheckForLang
import errors.errorMessage
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigRepository

/**
 * The search step of [SearchViewModel]'s results: searches the query text of [input] with its
 * selected filters, by name, in the full text or both as the two chips say, again whenever the
 * article database or the collections change, and hands each result list (with the pictograms of
 * the collections holding each article) to [SearchResultCollector]. The first full-text search
 * of the screen spends one full-text use.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
internal suspend fun FlowCollector<Any?>.searchResults(
    viewModel: SearchViewModel,
    input: Pair<SearchQueryUiState, List<FilterValue>>,
) {
    val queryState = input.first
    val filters = input.second
    // Both chips selected search names and full text, the full-text chip alone the full text;
    // anything else searches by name.
    val searchBy =
        if (queryState.filterName is ChipIsSelected && queryState.filterFulltext is SelectionIsSelected) {
            ArticleRequest.SEARCH_BY_NAME_AND_FULLTEXT
        } else if (queryState.filterFulltext is SelectionIsSelected) {
            ArticleRequest.SEARCH_BY_FULLTEXT
        } else {
            ArticleRequest.SEARCH_BY_NAME
        }
    val query = SearchQuery(queryState.queryText, searchBy, filters)

    val repository = viewModel.collectionRepository.get() as DefaultCollectionRepository
    val loader = repository.articleLoader
    val language = viewModel.appPreferences.getLanguage().code
    val spellcheck = SpellcheckHolder(spellcheckConfigOf(repository.remoteConfig, language))
    val manager = loader.databaseProvider as FtsDatabaseManager
    val results = loader.databaseProvider.database
        .filterNotNull()
        .mapLatest { database -> SearchArticles(database, query, spellcheck, repository.context, !manager.checkEmpty()) }
        .flowOn(loader.dispatcher)
    @Suppress("UNCHECKED_CAST")
    val flow = combine(results, repository.database.collectionDao().observeCollectionItems(-9)) { rows, pictograms ->
        rows.map { row -> withPictograms(row, pictograms as List<ItemEntityPictograms>, loader, language) }
    }.flowOn(repository.dispatcher)

    if (searchBy != ArticleRequest.SEARCH_BY_NAME) {
        if (viewModel.firstFullTextSearch) {
            viewModel.viewModelScope.launch(viewModel.ioDispatcher) { ErrorCountUpdate(viewModel) }
        }
        viewModel.firstFullTextSearch = false
    }
    currentCoroutineContext().ensureActive()
    flow.collect(SearchResultCollector(this, viewModel, query, filters))
}

/** A search that failed shows as the error state of the results. */
internal suspend fun FlowCollector<Any?>.logSearchError(throwable: Throwable) {
    Log.e("FilterPanelViewModel", "searchResultState error in  flow", throwable)
    emit(FailedResult(throwable))
}

/** The result row as the list shows it, with the pictograms of the collections holding the article. */
private fun withPictograms(row: SearchResult, pictograms: List<ItemEntityPictograms>, loader: ArticleLoader, language: String): SearchResultWithPictograms {
    // A thumbnail needs an extension and a positive smallId, as for the article page.
    val thumbnail = if (row.ext != null && (row.smallId ?: 0) > 0) {
        "${loader.baseUrl}/$language/thumbnails/${row.smallId}_small.${row.ext}"
    } else {
        null
    }
    val names = pictograms
        .filter { it.type == CollectionItemTypes.ARTICLE.value && it.externalId == row.entityId.toString() }
        .mapNotNull { it.pictogram }
    return SearchResultWithPictograms(row.id, row.entityId, row.name, row.shortDefinition, thumbnail.toImageSource(), ArrayList<Any>(names))
}

/** The spellcheck settings of [language], else those for all languages, else spellcheck off. */
private fun spellcheckConfigOf(remoteConfig: RemoteConfig, language: String): ConfigSpellcheckForLang {
    val langs = (remoteConfig as RemoteConfigRepository).spellcheckConfig.langs
    return langs[language] ?: langs["all"] ?: ConfigSpellcheckForLang(false)
}

/**
 * True while the full-text data of the app language is not there (its language module is not
 * installed), so the full-text index can't be built.
 */
fun FtsDatabaseManager.checkEmpty(): Boolean = getFtsResourceId() == 0

/**
 * Opens the article database again with the full-text index of the app language, once its data
 * is there, and reports it complete; a failure ends it complete with the error text.
 */
fun FtsDatabaseManager.databaseFlow(): Flow<Progress> = flow {
    updateCurrentDatabase(getFtsResourceId().takeIf { it != 0 })
    emit(Progress(isComplete = true, error = "", currentBytes = 0, totalBytes = 0))
}

/** The end of a full-text index build that failed: complete, with the error text, -1 bytes in all. */
internal suspend fun FlowCollector<Progress>.logFulltextBuildError(throwable: Throwable) {
    Log.e("ArticleDatabaseProvider", "installOrUpgradeFts", throwable)
    emit(Progress(isComplete = true, error = errorMessage(throwable), currentBytes = 0, totalBytes = -1))
}
