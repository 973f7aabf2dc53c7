/*
 * Saves the edited collection. A name the repository reports as existing is rejected by setting
 * nameError; otherwise the record is added or updated and FlowCollector2 is emitted, which closes
 * the screen.
 */
package collection.edit

import app.data.option.CollectionItems as CollectionItem
import app.ads.ui.ErrorEvent
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import com.app.R

internal suspend fun CollectionEditViewModel.saveCollection() {
    val currentState = mutableUiState.value
    // 0 stands for a collection that wasn't loaded.
    val id = collection?.id ?: 0
    
    // This check runs outside the try, so its exceptions reach the caller instead of becoming an
    // ErrorEvent.
    val doesExist = withContext(repository.ioDispatcher) { repository.recordExists(currentState.name, id) }
    
    if (doesExist) {
        mutableUiState.update { it.copy(nameError = repository.context.getString(R.string.collection_name_exists)) }
        events.emit(CitationEntry)
        return
    }

    val collectionItem = CollectionItem(
        id = id,
        name = currentState.name,
        definition = currentState.definition,
        imageSource = currentState.selectedImageRes
    )

    try {
        // A collection that was not loaded is new; otherwise the loaded one is overwritten
        if (collection == null) {
            withContext(repository.ioDispatcher) { repository.addRecord(collectionItem) }
        } else {
            withContext(repository.ioDispatcher) { repository.updateRecord(collectionItem) }
        }
        events.emit(FlowCollector2)
    } catch (e: Exception) {
        events.emit(ErrorEvent(e.message ?: "Error saving item"))
    }
}
