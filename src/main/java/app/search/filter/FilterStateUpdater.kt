package app.search.filter

import app.article.db.FtsDatabaseManager
import app.message.Message
import kotlinx.coroutines.flow.update

class FilterStateUpdater(
    private val viewModel: SearchViewModel
) {

    /**
     * The state is FulltextDatabaseEmpty when the database is empty. Otherwise it is
     * FulltextEnabled or FulltextLocked, following isFullTextAllowed. Nothing here catches
     * exceptions.
     */
    suspend operator fun invoke() {
        val stateFlow = viewModel.searchQueryState
        val manager = viewModel.articleRepository.get().databaseProvider as FtsDatabaseManager
        if (manager.checkEmpty()) {
            stateFlow.update {
                it.copy(filterFulltext = FulltextDatabaseEmpty)
            }
            val messageManager = viewModel.messageManager
            val text = messageManager.context.getString(2131886580)
            // The message is added as a one-item list, then the queue is processed.
            messageManager.pending.items.add(listOf(Message(text)))
            messageManager.processQueue()
        } else {
            stateFlow.update {
                it.copy(filterFulltext = viewModel.preferencesHelper.isFullTextAllowed().let { allowed ->
                    if (allowed) {
                        FulltextEnabled
                    } else {
                        FulltextLocked
                    }
                })
            }
        }
    }
}
