package app.constraints

/**
 * What the active network offers: connected to the internet, validated, metered and not roaming.
 */
data class NetworkCapabilitiesState(
    val isConnected: Boolean,
    val isValidated: Boolean,
    val isMetered: Boolean,
    val isNotRoaming: Boolean
)
