package app.collections.ui

/** Removes the collection [id]; ActionClickHandler runs it for collections that are not predefined. */
class ToggleCollectionCoroutine(val viewModel: CollectionsViewModel, val id: Int) {
    /**
     * The new list reaches the UI through observeCollections, not through this call.
     */
    suspend fun run() {
        val repository = viewModel.collectionRepository
        repository.getRecordById(id)?.let { repository.removeRecord(it) }
    }
}
