package app.search.filter

import app.article.db.FtsDatabaseManager
import app.article.ErrorLoggingCoroutine
import app.categories.FlowTransformCollector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class SearchFlowStarter(
    private val viewModel: SearchViewModel
) {

    /**
     * Suspends for as long as the database flow keeps emitting. flowOn moves only the upstream
     * work onto IO, and collection stays in the caller's context.
     */
    suspend fun run() {
        val stateUpdateFlow = Ic.x_2(
            (viewModel.articleRepository.get().databaseProvider as FtsDatabaseManager).databaseFlow(),
            ErrorLoggingCoroutine(3, null, 9)
        )
            .flowOn(Dispatchers.IO)
        stateUpdateFlow.collect(FlowTransformCollector(
            FulltextStateEmitter(viewModel, 1), 9
        ))
    }
}
