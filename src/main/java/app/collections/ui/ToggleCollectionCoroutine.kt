package app.collections.ui

@JvmInline
value class ToggleCollectionCoroutine(val viewModel: CollectionsViewModel, val id: Int) {
    /**
     * The new list reaches the UI through observeCollections, not through this call.
     */
    suspend fun run() {
        val repository = viewModel.collectionRepository
        repository.toggle(id)
    }
}
