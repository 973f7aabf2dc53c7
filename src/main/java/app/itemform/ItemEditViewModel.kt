/*
 * Loads one item by the id from saved state when the view model is created, mirrors its name and
 * short description into a state flow the form renders, and writes the edited copy back through
 * the repository. Repository calls run on the repository's dispatcher through withContext, while
 * state updates and event emissions stay in viewModelScope. Text edits only change the state;
 * saveItem reads the latest state together with the cached loaded item, so it has something to
 * save only after loadItem has received a non-null item. Errors and back navigation go out as
 * one-shot events on a shared flow.
 */
package app.itemform

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collection.repository.DefaultCollectionRepository
import app.collection.repository.upsertItem
import app.data.option.Item as LibraryItem
import app.navigation.NavigationManager
import app.strings.LocalizedStrings
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItemEditViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: DefaultCollectionRepository,
    private val remoteStrings: LocalizedStrings,
    private val navigationManager: NavigationManager
) : ViewModel() {

    // Retrieve the item ID from arguments ("item_d"); -1 when absent
    private val itemId: Int = savedStateHandle["item_d"] ?: -1
    /**
     * Set only by loadItem; saveItem copies it, so every field the form does not edit keeps the
     * loaded item's value.
     */
    private var loadedItem: LibraryItem? = null

    // Backing State
    private val _uiState = MutableStateFlow(
        ItemEditUiState(
            name = "",
            nameError = null,
            definition = "",
            isLoading = false,
            isValid = false
        )
    )

    // Public Exposures
    val uiState = _uiState.asStateFlow()
    /**
     * With no replay, an event emitted while nothing is collecting is not kept for a later
     * collector.
     */
    private val eventChannel = MutableSharedFlow<ItemEditEvent>()
    val events = eventChannel.asSharedFlow()

    init {
        loadItem()
    }

    private fun loadItem() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                // Fetch data on the repository's dispatcher
                val item = withContext(repository.ioDispatcher) {
                    repository.fetchItem(itemId)
                }

                // Stays null when fetchItem returns null, which later sends saveItem down its
                // error branch.
                loadedItem = item // Cache it

                // Update State
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        name = item?.name ?: "",
                        definition = item?.shortDescription ?: ""
                    )
                }
            } catch (e: Exception) {
                val errorMessage = e.message ?: remoteStrings.getDefaultMessage()
                eventChannel.emit(ItemEditEvent.ShowError(errorMessage))
                // Navigate back after a failed load
                eventChannel.emit(ItemEditEvent.NavigateBack)
            }
        }
    }

    fun saveItem() {
        viewModelScope.launch {
            try {
                val state = _uiState.value

                // Create updated copy of the item
                val updatedItem = loadedItem?.copy(
                    name = state.name,
                    shortDescription = state.definition
                )

                // A null here means no item was loaded; the error is shown, yet the NavigateBack
                // below still fires.
                if (updatedItem != null) {
                    // Save on the repository's dispatcher
                    withContext(repository.ioDispatcher) {
                        repository.upsertItem(updatedItem)
                    }
                } else {
                    eventChannel.emit(ItemEditEvent.ShowError(remoteStrings.getDefaultMessage()))
                }

                eventChannel.emit(ItemEditEvent.NavigateBack)

            } catch (e: Exception) {
                // Reached when the upsert throws; no NavigateBack is sent, so the form stays open.
                eventChannel.emit(ItemEditEvent.ShowError(e.message ?: "Error saving item"))
            }
        }
    }

    // The names the form's collectors read.
    val state get() = uiState
    val navigator: NavigationManager get() = navigationManager

    fun onNameChanged(name: String) {
        // Typing clears any name error; isValid is true only for a non-blank name, so "  " gives
        // false, and loading never sets it.
        _uiState.update { it.copy(name = name, nameError = null, isValid = name.isNotBlank()) }
    }

    fun onDefinitionChanged(definition: String) {
        _uiState.update { it.copy(definition = definition) }
    }
}
