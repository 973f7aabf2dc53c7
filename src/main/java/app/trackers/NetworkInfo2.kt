/*
 * Builds a one-off snapshot of the active network from its capabilities plus the connectivity
 * manager's metered flag.
 */
package app.trackers

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.constraints.NetworkCapabilitiesState

/**
 * Reads the state of the active network.
 */
object NetworkInfo2 {
    const val TAG = "NetworkStateTracker"

    @JvmStatic
    fun activeNetworkState(connectivityManager: ConnectivityManager): NetworkCapabilitiesState {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // With no active network or no capabilities for it, the null-safe checks make each of
        // these three flags false rather than throwing.
        val connected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        val validated = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        val notRoaming = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING) == true
        // Metered comes from the manager, not from the capabilities.
        return NetworkCapabilitiesState(connected, validated, connectivityManager.isActiveNetworkMetered, notRoaming)
    }
}
