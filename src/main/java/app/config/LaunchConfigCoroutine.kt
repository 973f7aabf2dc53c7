/*
 * Hands the target launcher a block to run on the given dispatcher; the block suspends until the
 * config source first emits and then obtains the remote config instance.
 */
package app.config

import app.flow2.SingleJobLauncher
import kotlinx.coroutines.CoroutineDispatcher

internal suspend fun launchConfig(targetLauncher: SingleJobLauncher,
                   coroutineDispatcher: CoroutineDispatcher,
                   configSource: SingleJobLauncher) {
    targetLauncher.launchOnce(
        dispatcher = coroutineDispatcher,
        block = {
            awaitConfig(configSource)
        }
    )
}
