/*
 * Runs the repository's startup routine on its IO dispatcher and suspends until it returns.
 */
package app.collection.repository

import kotlinx.coroutines.withContext

suspend fun startupLoader(self: DefaultCollectionRepository) {
    withContext(self.ioDispatcher) {
            self.runStartup()
        }
}
