/*
 * Collects the full-text database's flow and hands each value to a FulltextStateEmitter. The
 * upstream runs on the IO dispatcher, and an error in it is logged and ends the collection.
 */
package app.search.filter

import app.article.db.FtsDatabaseManager
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class SearchFlowStarter(
    private val viewModel: SearchViewModel
) {

    suspend fun run() {
        val stateUpdateFlow = (viewModel.articleRepository.get().databaseProvider as FtsDatabaseManager).databaseFlow()
            .catch { logFulltextBuildError(it) }
            .flowOn(Dispatchers.IO)
        stateUpdateFlow.collect(FulltextStateEmitter(viewModel, 1))
    }
}
