/*
 * Holds the collection picker's state for one library item described by saved-state arguments. At
 * creation it loads the collections and the item's current memberships, seeds selectedIds from
 * those memberships, and publishes each collection with a checked flag. toggleSelection changes
 * only selectedIds and the flags. saveLibraries later compares the checks with the stored
 * memberships and runs CollectionMembershipUpdater for each collection that differs. selectedIds
 * is locked on itself wherever it is read or written, because the init job, UI calls and the save
 * job can reach it from different threads.
 */
package app.collections

import app.data.option.CollectionItems as CollectionItem
import app.collection.repository.DefaultCollectionRepository
import app.navigation.NavigationManager
import app.screen.CollectionParams
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update

class CollectionViewModel(
    defaultDispatcher: CoroutineDispatcher,
    val collectionRepository: DefaultCollectionRepository,
    savedStateHandle: SavedStateHandle,
    val navigationManager: NavigationManager,
) : ViewModel() {
    /**
     * Kept public because CollectionMembershipUpdater writes its error message directly into this
     * state.
     */
    val mutableState: MutableStateFlow<ObjectToCollectionUiState> =
        MutableStateFlow(
            ObjectToCollectionUiState(
                isLoading = false,
                error = null,
                collections = emptyList()
            )
        )

    /**
     * Read once at construction. Each missing string argument becomes an empty string.
     */
    val params: CollectionParams = savedStateHandle.run {
        CollectionParams(
            // Item type 1 is used when none was passed in
            type = get<Int>("type") ?: 1,
            externalId = get<String>("external_id") ?: "",
            title = get<String>("title") ?: "",
            definition = get<String>("definition") ?: "",
            mainImage = get<String>("main_image") ?: ""
        )
    }

    val publicState: StateFlow<ObjectToCollectionUiState> = mutableState
    
    /**
     * Ids of the collections that are currently checked. The set is not thread-safe on its own, so
     * every access synchronizes on it.
     */
    val selectedIds = LinkedHashSet<Int>()

    init {
        viewModelScope.launch(defaultDispatcher) {
            mutableState.update {
                it.copy(isLoading = true, error = null)
            }

            try {
                val collectionsFlow = collectionRepository.observeCollections()
                // Fetched once, before combining. A failure here reaches the outer catch, while
                // failures inside the collections flow go to the catch operator below.
                val items = collectionRepository.fetchItems(params.type, params.externalId)
                // For example, an item stored in collections 3 and 7 gives {3, 7}.
                synchronized(selectedIds) { selectedIds.addAll(items.map { it.collectionId }) }
                // Items are fetched once, so each new collections emission reuses the same saved
                // items. Checked flags follow selectedIds, seeded once from that membership.
                combine(collectionsFlow, flowOf(items)) { collections: List<CollectionItem>, savedItems ->
                    // Collections that already hold this item start out checked
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            error = null,
                            collections = collections.map { collection ->
                                CollectionUiItem(collection, synchronized(selectedIds) { selectedIds.contains(collection.id) })
                            }
                        )
                    }
                }
                    .catch { throwable ->
                        mutableState.update {
                            it.copy(isLoading = false, error = throwable.message ?: "An error occurred while loading collections")
                        }
                    }
                    .collect { }
            } catch (e: Exception) {
                mutableState.update {
                    it.copy(isLoading = false, error = e.message ?: "An error occurred while loading collections")
                }
            }
        }
    }
    

    /**
     * Rebuilds every check flag from selectedIds and keeps the list order. It is called after
     * toggles and by CollectionMembershipUpdater.
     */
    fun updateSelection() {
        mutableState.update {
            it.copy(
                collections = it.collections.map { item ->
                    CollectionUiItem(
                        item.collection,
                        synchronized(selectedIds) { selectedIds.contains(item.collection.id) }
                    )
                }
            )
        }
    }

    // The name the picker screen reads.
    val state: StateFlow<ObjectToCollectionUiState> get() = publicState

    /** Flips the check of [item]; nothing is written before saveLibraries. */
    fun toggleSelection(item: CollectionUiItem) {
        synchronized(selectedIds) {
            // remove returns false when the id is absent, so a single call either unchecks or
            // checks.
            if (!selectedIds.remove(item.collection.id)) {
                selectedIds.add(item.collection.id)
            }
        }
        updateSelection()
    }

    /**
     * Writes the checks: the item is added to each newly checked collection and removed from each
     * unchecked one that held it. Runs in the repository's scope, so closing the screen does not
     * stop it.
     */
    fun saveLibraries() {
        // A copy, so toggles made after the save starts do not change what this save writes.
        val selected = synchronized(selectedIds) { selectedIds.toSet() }
        val collections = mutableState.value.collections.map { it.collection }
        collectionRepository.applicationScope.launch(collectionRepository.ioDispatcher) {
            // Stored memberships are re-read when the save runs. For example, selected {3, 5}
            // against saved {3, 7} adds the item to 5, removes it from 7 and skips 3.
            val saved = collectionRepository.fetchItems(params.type, params.externalId).map { it.collectionId }.toSet()
            for (collection in collections) {
                val checked = selected.contains(collection.id)
                if (checked != saved.contains(collection.id)) {
                    // Updates run one after another, each suspending until its repository call
                    // finishes.
                    CollectionMembershipUpdater(checked, this@CollectionViewModel, collection).update()
                }
            }
        }
    }
}
