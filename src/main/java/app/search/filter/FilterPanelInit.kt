package app.search.filter

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.article.db.FtsDatabaseManager
import app.language.LanguageId
import app.locale.languageIdOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FilterPanelInit(
    private val viewModel: SearchViewModel
) {
    /**
     * Decides the initial full-text filter state. Any failure, including a failed cast to
     * FtsDatabaseManager, is only logged, so the state stays as it was.
     */
    suspend operator fun invoke() {
        val stateFlow = viewModel.searchQueryState
        try {
            val manager = viewModel.articleRepository.get().databaseProvider as FtsDatabaseManager
            val isEmpty = manager.checkEmpty()
            if (isEmpty) {
                viewModel.preferencesHelper.isFullTextAllowed().let { canSearch ->
                    if (canSearch) {
                        // This is launched separately on IO because the collect below never
                        // returns until cancelled, so a direct call would not run alongside it.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            FilterStateUpdater(viewModel)()
                        }
                    }
                }
                val module = LanguageId(languageIdOf(viewModel.appPreferences.getLanguage().code))
                // The returned state flow never completes, so this keeps collecting until cancelled
                viewModel.featuresManager.getStateFlow(module).collect(FulltextStateEmitter(viewModel, 0))
            }
            else {
                // Either condition keeps full-text on. For example, when full-text is not allowed
                // but the active count is 1, the chip is offered (SelectionNotSelected).
                val canSearchUntilFinished = viewModel.preferencesHelper.isFullTextAllowed() || viewModel.preferencesHelper.fulltextActiveCount > 0
                if (!canSearchUntilFinished) {
                    stateFlow.update {
                        it.copy(filterFulltext = SelectionNotSelected.instance)
                    }
                } else {
                    stateFlow.update {
                        it.copy(filterFulltext = SelectionNotSelected.instance)
                    }
                }
            }
        } catch (e: Throwable) {
            Log.e("FilterPanelViewModel", "init", e)
        }
    }

    /** This init as a launch block (FilterPanelLaunchBlock launches it). */
    fun block(): suspend CoroutineScope.() -> Unit = { invoke() }
}
