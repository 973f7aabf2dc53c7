package app.flow

import kotlinx.coroutines.flow.SharingStarted

/**
 * Sharing that runs while there are subscribers and stops stopTimeoutMillis after the last one
 * has gone.
 */
class SharingPolicy(val stopTimeoutMillis: Long) : SharingStarted by SharingStarted.WhileSubscribed(stopTimeoutMillis)
