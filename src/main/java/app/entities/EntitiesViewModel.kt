package app.entities

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import androidx.room.util.performSuspending
import app.analytics.screens.CategoryParams
import app.article2.ArticleLoader
import app.article2.searchFlow
import app.collection.CollectionSearchQuery
import app.collection.ItemEntityPictograms
import app.collection.repository.DefaultCollectionRepository
import app.collection.repository.ItemFilterLambda
import app.data.pair.FilterByName
import app.data.pair.FilterMode
import app.data.pair.FirstLetter
import app.data.pair.TitleArticle
import app.data.meta.EmptyImage
import app.data.value.Dictionary
import app.data.value.FirstLetterResult
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState
import app.navigation.NavigationManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * The entities screen (EntitiesScreen, arguments "category_id" and "category_name"): the entities
 * of one category page by page, filtered by the typed name, each with the pictograms of the
 * collections holding it, and the first letters of the names for the side index.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class EntitiesViewModel(
    savedStateHandle: SavedStateHandle,
    val context: Context,
    val navigationManager: NavigationManager,
    val articleRepository: dagger.Lazy<ArticleLoader>,
    val collectionRepository: DefaultCollectionRepository,
) : ViewModel() {

    /**
     * A missing category id means every category (-1), as in the search queries.
     */
    val args: CategoryParams = CategoryParams(
        categoryId = savedStateHandle["category_id"] ?: -1,
        nameCategory = savedStateHandle["category_name"] ?: "",
    )

    private val query = MutableStateFlow(FilterByName(categoryName = "", filterType = FilterMode.CONTAINS))

    /**
     * Position in the list of the first entity of the letter picked on the side index; null until
     * a letter is picked.
     */
    val letterPosition = MutableStateFlow<Int?>(null)

    private var sections: List<FirstLetter> = emptyList()

    /**
     * Typing is debounced by 200 ms and an unchanged filter starts no new search; a newer filter
     * cancels the search still loading. An error from any step becomes Failed.
     */
    val state: StateFlow<UiState> = query
        .debounce(200)
        .distinctUntilChanged()
        .mapLatest<FilterByName, UiState> { filter -> EmitWrapper(search(filter)) }
        .onStart { emit(LoadingState) }
        .catch { error -> emit(FailedResult(error)) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, LoadingState)

    fun setQueryFilter(text: String) {
        query.update { it.copy(categoryName = text) }
    }

    /**
     * The chips of the sort group: contains, ends with and starts with.
     */
    fun setQueryOrder(checkedId: Int) {
        query.update {
            it.copy(
                filterType = when (checkedId) {
                    2131363173 -> FilterMode.STARTS_WITH
                    2131362200 -> FilterMode.ENDS_WITH
                    else -> FilterMode.CONTAINS
                }
            )
        }
    }

    /**
     * index is the letter's place in the last result's sections; an index outside them clears
     * the position.
     */
    fun setLetter(index: Int) {
        letterPosition.value = sections.getOrNull(index)?.numIndex
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun search(filter: FilterByName): EntitiesResult {
        val loader = articleRepository.get()
        val database = loader.databaseProvider.database.filterNotNull().first()
        // The same LIKE pattern as the page query, so the letters match the listed names.
        val keyword = filter.categoryName.lowercase()
        val pattern = when (filter.filterType) {
            FilterMode.STARTS_WITH -> "$keyword%"
            FilterMode.ENDS_WITH -> "%$keyword"
            FilterMode.CONTAINS -> "%$keyword%"
        }
        val letters = withContext(loader.dispatcher) {
            performSuspending(database.getArticleDao().database, true, false, CollectionSearchQuery(args.categoryId, pattern, 2))
                as List<FirstLetterResult>
        }.map { FirstLetter(firstLetter = it.firstLetter, numIndex = it.numIndex - 1) }
        sections = letters
        letterPosition.value = null

        // Cached, so a new pictograms list maps the same pages again rather than collecting them twice.
        val pages = (flow<Any?> { searchFlow(database, loader.dispatcher, filter, args.categoryId) }
            as Flow<PagingData<Dictionary>>).cachedIn(viewModelScope)
        // Pictograms of every collection but the history (-9).
        val pictograms = collectionRepository.database.collectionDao().observeCollectionItems(-9)
            as Flow<List<ItemEntityPictograms>>
        val presentFlow = pages
            .combine(pictograms) { data, items -> data.map { ItemFilterLambda(items).invoke(titleArticle(loader, it)) } }
        return EntitiesResult(presentFlow, letters)
    }

    /**
     * The list row of one dictionary entry: its title and thumbnail as the article loader gives
     * them, or the bare name when the entry has no entity.
     */
    private suspend fun titleArticle(loader: ArticleLoader, dictionary: Dictionary): TitleArticle =
        dictionary.entityId?.let { loader.loadTitleArticle(it) }
            ?: TitleArticle(dictionary.id, dictionary.entityId ?: -1, dictionary.name, EmptyImage)
}
