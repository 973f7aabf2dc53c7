package app.search.filter

import app.article.db.FtsDatabaseManager
import app.navigation.NavigationManager
import kotlinx.coroutines.flow.update

class FilterStateUpdater(
    private val viewModel: SearchViewModel
) {

    /**
     * The state is DownloadFeatureInit when the database is empty. Otherwise the chip is offered
     * unselected (a tap on a locked one offers the rewarded ad). Nothing here catches
     * exceptions.
     */
    suspend operator fun invoke() {
        val stateFlow = viewModel.searchQueryState
        val manager = viewModel.articleRepository.get().databaseProvider as FtsDatabaseManager
        if (manager.checkEmpty()) {
            stateFlow.update {
                it.copy(filterFulltext = DownloadFeatureInit.instance)
            }
            val text = viewModel.getString(2131886580)
            (viewModel.navigationManager.get() as NavigationManager).showMessage(text)
        } else {
            stateFlow.update {
                it.copy(filterFulltext = viewModel.preferencesHelper.isFullTextAllowed().let { allowed ->
                    if (allowed) {
                        SelectionNotSelected.instance
                    } else {
                        SelectionNotSelected.instance
                    }
                })
            }
        }
    }
}
