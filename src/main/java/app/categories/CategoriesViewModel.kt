/*
 * Holds the screen's arguments and filter query and turns each settled query into a UI state for
 * the fragment. The query is debounced and deduplicated, then mapped to ScreenData that holds the
 * repository's paging flow. That data is wrapped in EmitWrapper, LoadingState comes first, and
 * failures become FailedResult.
 */
package app.categories

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import app.data.pair.FilterByName
import app.data.pair.FilterMode
import app.navigation.NavigationManager
import app.article2.ArticleLoader as ArticleRepository
import app.analytics.screens.SubcategoryParams
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState

@HiltViewModel
public class CategoriesViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    public val navigationManager: NavigationManager,
    public val articleRepository: dagger.Lazy<ArticleRepository>,
) : ViewModel() {

    /**
     * Missing arguments fall back to -1 for the parent and an empty name.
     */
    public val args: SubcategoryParams = SubcategoryParams(
        parentId = savedStateHandle["parent_id"] ?: -1,
        nameCategory = savedStateHandle["category_name"] ?: "",
    )

    public val query: MutableStateFlow<FilterByName> = MutableStateFlow(
        FilterByName(
            categoryName = "",
            filterType = FilterMode.CONTAINS,
        )
    )

    /**
     * This initializer reads args and query, so both must stay declared above it; Eagerly starts
     * collecting when the view model is built.
     */
    public val categories: StateFlow<UiState> = query
        .debounce(200)
        .distinctUntilChanged()
        .map { filter ->
            val searchQuery = filter.categoryName.takeIf(String::isNotBlank)

            ScreenData(
                parentId = args.parentId,
                filter = filter,
                categories = articleRepository.get().searchByName(
                    name = searchQuery,
                    categoryId = args.parentId,
                    filterMode = filter.filterType,
                ),
            )
        }
        .map<ScreenData, UiState> { data -> EmitWrapper(data) }
        .onStart { emit(LoadingState) }
        .catch { error -> emit(FailedResult(error)) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = LoadingState,
        )

}
