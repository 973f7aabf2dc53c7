package app.collection.adapter

import app.collection.repository.DeleteCollectionItem
import kotlinx.coroutines.withContext

/**
 * Deletes the item with [itemId] through the view model's repository on the repository's dispatcher.
 *
 * @property viewModel view model holding the repository
 * @property itemId identifier of the item to delete
 */
class DeleteRecognitionItem (private val viewModel: RecognitionViewModel, private val itemId: Long) {
  suspend fun delete() {
    val repo = viewModel.repository
    // The delete runs on the repository's dispatcher, so callers on the main thread suspend here
    // instead of blocking.
    withContext(repo.ioDispatcher) {
      DeleteCollectionItem(repo, itemId).invoke()
    }
  }
}
