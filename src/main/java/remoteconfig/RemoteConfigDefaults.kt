package remoteconfig

/**
 * Passed to RemoteConfigRepository beside its dispatchers. The default values themselves are the
 * repository's: its initial fields and the map it hands to the remote config.
 */
class RemoteConfigDefaults
