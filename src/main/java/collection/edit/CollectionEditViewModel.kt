/*
 * Holds the edit screen's state. It loads the collection named by the saved-state id, takes field
 * edits and the picked icon into uiState, and sends one-off events through eventsFlow. The
 * saveCollection extension in this package reads collection, mutableUiState, events and
 * repository, which is why they are internal.
 */
package collection.edit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collection.repository.DefaultCollectionRepository
import app.data.option.CollectionItems as CollectionItem
import app.ads.ui.ErrorEvent
import app.navigation.NavigationManager
import app.strings.LocalizedStrings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class CollectionEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    internal val repository: DefaultCollectionRepository,
    private val remoteStrings: LocalizedStrings,
    private val navigationManager: NavigationManager
) : ViewModel() {

    private val collectionId: Int = savedStateHandle.get<Int>("collection_id") ?: -1
    /**
     * Stays null when nothing was loaded, and saveCollection then adds a new record instead of
     * updating one.
     */
    internal var collection: CollectionItem? = null

    internal val mutableUiState = MutableStateFlow(
        CollectionEditUiState(
            name = "",
            nameError = null,
            definition = "",
            selectedImageRes = DalriDexDataSource.defaultImageRes,
            isLoading = false,
            isValid = false
        )
    )
    val uiState: StateFlow<CollectionEditUiState> = mutableUiState.asStateFlow()

    /**
     * This flow has no replay or buffer: emit waits for active collectors, and an event sent while
     * none is collecting is dropped.
     */
    internal val events = MutableSharedFlow<Any>()
    val eventsFlow = events.asSharedFlow()

    init {
        viewModelScope.launch {
            mutableUiState.update { it.copy(isLoading = true) }
            try {
                // If this returns null, the fields fall back to empty text and the default image,
                // and collection stays null.
                collection = withContext(repository.ioDispatcher) { repository.getRecordById(collectionId) }
                mutableUiState.update {
                    it.copy(
                        name = collection?.name ?: "",
                        definition = collection?.definition ?: "",
                        selectedImageRes = collection?.imageSource ?: DalriDexDataSource.defaultImageRes,
                        isLoading = false
                    )
                }
            } catch (e: Exception) {
                // Report the failure and leave the screen
                events.emit(ErrorEvent(e.message ?: remoteStrings.getDefaultMessage()))
                // Sent after the error so the screen shows the message and then closes.
                events.emit(FlowCollector2)
            }
        }
    }

    fun onNameChanged(name: String) {
        // Any edit clears a duplicate-name error. isValid is false for blank text, so a name of
        // only spaces disables saving.
        mutableUiState.update { it.copy(name = name, nameError = null, isValid = name.isNotBlank()) }
    }

    fun onDefinitionChanged(definition: String) {
        mutableUiState.update { it.copy(definition = definition) }
    }

    /** Asks the screen for the icon picker. */
    fun fetchImage() {
        // Launched in a coroutine because emit suspends.
        viewModelScope.launch { events.emit(ImagePickerEvent) }
    }

    /** Takes the icon the picker returned by its name. */
    fun onImageSelected(name: String) {
        mutableUiState.update { it.copy(selectedImageRes = DalriDexDataSource.imageOf(name)) }
    }
}
