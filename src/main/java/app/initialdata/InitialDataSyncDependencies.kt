package app.initialdata

import android.content.Context
import app.article3.PictogramSelector
import app.article.db.DatabaseProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the dependencies required for the initial data synchronization process.
 *
 * @property context Context used to schedule the sync work
 * @property appScope Application-wide CoroutineScope
 * @property dbProvider Provider of the article database
 */
internal class InitialDataSyncDependencies(
    val context: Context,
    val appScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    recommender: PictogramSelector,
    val dbProvider: DatabaseProvider,
) {

    /**
     * Starts the initial data check on [appScope] and returns at once.
     */
    operator fun invoke() {
        appScope.launch(dispatcher) { InitialDataSyncAction(this@InitialDataSyncDependencies)() }
    }
}
