/*
 * Adds or removes one library item's membership in one collection, depending on isChecked, and
 * then brings the view model's selectedIds and check flags into line with the result. When
 * checked, it builds a new item from the view model's params and upserts it. When unchecked, it
 * looks up the stored items and deletes the one in this collection, if there is one. Any failure
 * other than cancellation ends up as the screen's error message.
 */
package app.collections

import app.data.option.CollectionItems as CollectionItem
import app.data.option.CollectionItemTypes
import app.data.option.Item as LibraryItem
import app.collection.repository.upsertItem
import app.data.meta.ImageSource
import kotlinx.coroutines.flow.update
import kotlin.coroutines.cancellation.CancellationException

class CollectionMembershipUpdater(
    private val isChecked: Boolean,
    private val viewModel: CollectionViewModel,
    private val collection: CollectionItem
) {

    suspend fun update() {
        val repository = viewModel.collectionRepository
        val params = viewModel.params

        try {
            if (isChecked) {
                // An unknown type throws here, and the generic catch below turns the throw into
                // the state's error message.
                val itemType = CollectionItemTypes.of(params.type)
                    ?: throw IllegalArgumentException("Invalid item type: ${params.type}")

                repository.upsertItem(
                    LibraryItem(
                        id = 0,
                        type = itemType,
                        collectionId = collection.id,
                        name = params.title,
                        shortDescription = params.definition,
                        imageSource = ImageSource.parse(params.mainImage),
                        externalId = params.externalId,
                        createdAt = System.currentTimeMillis(),
                        lastViewedAt = null
                    )
                )

                // The set is changed only after the write returns, so a failed upsert leaves the
                // selection as it was. The lock matches every other access to selectedIds.
                synchronized(viewModel.selectedIds) { viewModel.selectedIds.add(collection.id) }
            } else {
                val items = repository.fetchItems(params.type, params.externalId)
                val existingItem = items.firstOrNull { it.collectionId == collection.id }
                // If no stored item belongs to this collection, nothing is deleted and selectedIds
                // stays unchanged.
                if (existingItem != null) {
                    repository.removeItem(existingItem)
                    synchronized(viewModel.selectedIds) { viewModel.selectedIds.remove(collection.id) }
                }
            }

            viewModel.updateSelection()
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so this catch must come before the
            // generic one. Otherwise a cancelled job would show an error instead of stopping.
            throw e
        } catch (e: Exception) {
            val message = e.message ?: "Failed to update collection"
            viewModel.mutableState.update { current -> current.copy(error = message) }
        }
    }
}
