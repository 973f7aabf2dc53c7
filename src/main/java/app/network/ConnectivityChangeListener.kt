package app.network

/**
 * Told when the device goes on or off line.
 */
fun interface ConnectivityChangeListener {
    fun onConnectivityChanged(isConnected: Boolean)
}
