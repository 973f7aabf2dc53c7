package app.config

import app.flow2.SingleJobLauncher
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.first

/**
 * Suspends until flowSource emits; throws NoSuchElementException if it completes empty.
 */
internal suspend fun awaitConfig(configLauncher: SingleJobLauncher): FirebaseRemoteConfig {
    // Waits for the launcher's first emission before handing out the remote config.
    configLauncher.flowSource.first()
    return FirebaseRemoteConfig.getInstance()
}
