package remoteconfig

import kotlinx.coroutines.flow.first

/**
 * Suspends until the remote config has loaded its values (at once when it already has).
 */
suspend fun RemoteConfig.awaitCompleteInitialization() {
    initialized.first { it }
}
