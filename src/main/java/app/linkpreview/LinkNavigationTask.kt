/*
 * Loads the page for the link's id on the repository's dispatcher. If that returns a non-null
 * message, the navigation manager shows it; otherwise nothing happens.
 */
package app.linkpreview

import app.collection.repository.DefaultCollectionRepository
import app.data.pair.LinkInfoWithWatchInfo
import kotlinx.coroutines.withContext

internal suspend fun LinkNavigationTask(viewModel: LinkPreviewViewModel, linkInfo: LinkInfoWithWatchInfo) {
    val repository: DefaultCollectionRepository = viewModel.collectionRepository.get()
    val message = withContext(repository.dispatcher) {
        repository.loadPage(linkInfo.id)
    }
    if (message != null) {
        viewModel.navigationManager.showMessage(message)
    }
}
