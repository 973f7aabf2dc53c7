/*
 * Exposes the repository's collections as a StateFlow of UiState and routes edit navigation. The
 * flow starts eagerly in viewModelScope with LoadingState and wraps each list in
 * EmitWrapper(ScreenData(list)). An upstream error becomes FailedResult, and after that error the
 * flow ends, so no later lists arrive.
 */
package app.collections.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation.ImageClickEffect
import app.collection.repository.DefaultCollectionRepository
import app.data.option.CollectionItems as CollectionItem
import app.data.option.CollectionItemsSource
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState
import app.navigation.NavigationManager
import app.screen.CollectionEditScreen
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class CollectionsViewModel @Inject constructor(
    val navigationManager: NavigationManager,
    val collectionRepository: DefaultCollectionRepository,
    val predefinedCollections: CollectionItemsSource,
) : ViewModel() {

    val state: StateFlow<UiState> =
        collectionRepository.observeCollections()
            .map<List<CollectionItem>, UiState> { EmitWrapper(ScreenData(it)) }
            .catch { emit(FailedResult(it)) }
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                LoadingState
            )


    /**
     * An id found in predefinedCollections emits nothing. Every other id emits an ImageClickEffect
     * for CollectionEditScreen with that id.
     */
    fun openCollection(collectionId: Int) {
        if (predefinedCollections.hasItemWithId(collectionId).not()) {
            navigationManager.emitEvent(
                ImageClickEffect(CollectionEditScreen(collectionId), null)
            )
        }
    }
}
