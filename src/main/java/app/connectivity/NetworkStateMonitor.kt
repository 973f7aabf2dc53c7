/*
 * Tracks whether the active network offers internet access and publishes it as a boolean state
 * flow. The value is computed once at construction. Between lifecycle start and stop, a default
 * network callback (API 24 and up) or a connectivity broadcast receiver is registered, each built
 * with this monitor. onStart and onStop must come in pairs, since onStop unregisters what onStart
 * registered.
 */
package app.connectivity

import app.network.NetworkCallbackImpl
import app.receiver.ConnectivityReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.flow.MutableStateFlow

class NetworkStateMonitor(private val context: Context) : LifecycleObserver {

    val connectionState = MutableStateFlow(false)
    /**
     * Same flow object as connectionState, not a copy.
     */
    val connected = connectionState

    val isConnected: Boolean get() = connectionState.value

    private val legacyReceiver = ConnectivityReceiver(this, 1)

    init {
        // Seeds the flow from the current network at construction, before any callback or receiver
        // is registered, so the first value is not just the initial false.
        updateConnectionState()
    }

    private val networkCallback = NetworkCallbackImpl(this, 1)

    fun updateConnectionState() {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        // With no active network the capabilities are null, so the comparison yields false rather
        // than throwing.
        val hasInternetCapability =
            networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        connectionState.value = hasInternetCapability
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Only one path is registered, and onStop must take the same branch to unregister it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(legacyReceiver, filter)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } else {
            // Unregistering a receiver that was never registered throws, so this relies on a
            // matching earlier onStart.
            context.unregisterReceiver(legacyReceiver)
        }
    }
}
