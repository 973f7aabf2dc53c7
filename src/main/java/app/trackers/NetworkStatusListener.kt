package app.trackers

import android.net.ConnectivityManager
import app.constraints.NetworkCapabilitiesState

/**
 * Keeps the current network state, read through connectivityManager and set on each change.
 */
interface NetworkStatusListener {
    val connectivityManager: ConnectivityManager

    fun setState(state: NetworkCapabilitiesState)
}
