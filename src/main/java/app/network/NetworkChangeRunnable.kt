package app.network

/**
 * Runs on the main thread after the network came (isConnected) or went: stores the new state in
 * the callback's monitor and tells its listener only when the state changed.
 */
class NetworkChangeRunnable(val callback: NetworkCallbackImpl, val isConnected: Boolean) : Runnable {
    override fun run() {
        val monitor = callback.target as AdBanner
        val wasConnected = monitor.bannerVisible
        monitor.bannerVisible = isConnected
        if (wasConnected != isConnected) {
            (monitor.lock as ConnectivityChangeListener).onConnectivityChanged(isConnected)
        }
    }
}
