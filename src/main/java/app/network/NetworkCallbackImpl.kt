/*
 * Adapts Android network callbacks to targets chosen by callbackType. Type 0 posts a
 * NetworkChangeRunnable carrying true or false to the main thread. Type 1 sets a
 * NetworkStateMonitor's connectionState flow. On a lost network, any other type recomputes a
 * NetworkStatusListener's state. Only type 2 handles capability changes itself, building the state
 * directly from the capabilities on API 28 and above.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import app.connectivity.NetworkStateMonitor
import app.constraints.NetworkCapabilitiesState
import app.logging.Logger
import app.trackers.NetworkInfo2
import app.trackers.NetworkStatusListener
import app.util.MainThread
import kotlinx.coroutines.flow.update

class NetworkCallbackImpl(
    val target: Any,  // ConnectivityMonitor, NetworkStateMonitor or NetworkStatusListener, depending on callbackType
    val callbackType: Int
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network?) {
        when (callbackType) {
            0 -> {
                // Posts to the main handler, so the monitor handles the change on the main thread
                // rather than on the thread delivering the callback.
                MainThread.mainHandler().post(NetworkChangeRunnable(this, true))
            }

            1 -> {
                super.onAvailable(network)
                target as NetworkStateMonitor
                // The flow's update applies the new value atomically, so collectors of
                // connectionState observe true.
                target.connectionState.update { true }
            }

            else -> {
                super.onAvailable(network)
            }
        }
    }

    override fun onLost(network: Network?) {
        when (callbackType) {
            0 -> {
                MainThread.mainHandler().post(NetworkChangeRunnable(this, false))
            }

            1 -> {
                super.onLost(network)
                target as NetworkStateMonitor
                target.connectionState.update { false }
            }

            else -> {
                // Types other than 0 and 1 do not report a lost network as false; the listener's
                // state is recomputed from whatever network is active now.
                val logger = Logger.get()
                val TAG = NetworkInfo2.TAG
                logger.javaClass
                target as NetworkStatusListener
                val factory = target.connectivityManager
                val state = NetworkInfo2.activeNetworkState(factory)
                target.setState(state)
            }
        }
    }

    override fun onCapabilitiesChanged(network: Network?, capabilities: NetworkCapabilities?) {
        when (callbackType) {
            2 -> {
                val logger = Logger.get()
                val TAG = NetworkInfo2.TAG
                capabilities.toString()
                logger.javaClass

                target as NetworkStatusListener
                val factory = target.connectivityManager

                // Below API 28 the capabilities argument is not used, and the state is read from
                // the active network instead.
                val state = if (Build.VERSION.SDK_INT >= 28) {
                    // internet, validated, metered (no NOT_METERED), not roaming
                    NetworkCapabilitiesState(
                        capabilities!!.hasCapability(12),
                        capabilities.hasCapability(16),
                        !capabilities.hasCapability(11),
                        capabilities.hasCapability(18)
                    )
                } else {
                    NetworkInfo2.activeNetworkState(factory)
                }

                target.setState(state)
            }

            else -> {
                // Types other than 2 leave capability changes to the superclass, so only type 2
                // updates its listener here.
                super.onCapabilitiesChanged(network, capabilities)
            }
        }
    }
}
