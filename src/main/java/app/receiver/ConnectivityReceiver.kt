package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.connectivity.NetworkStateMonitor

/**
 * The connectivity broadcast receiver used where the default network callback is not available:
 * each broadcast makes the monitor read the connection state again. receiverType 1 is the
 * NetworkStateMonitor's.
 */
class ConnectivityReceiver(
    private val monitor: NetworkStateMonitor,
    private val receiverType: Int,
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (receiverType == 1) {
            monitor.updateConnectionState()
        }
    }
}
