package startupentry

import javax.inject.Provider
import remoteconfig.RemoteConfig

/**
 * Entry point of the application component for the start-up work: the remote config.
 */
interface ConfigComponent {
    val remoteConfigRepository: Provider<RemoteConfig>
}
