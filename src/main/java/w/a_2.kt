package w

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import S0.C_2
import listeners.InstallReferrerCallback

/** The install referrer service connection: connected reports 0, a lost service resets the state. */
class a_2(private val client: C_2, private val listener: InstallReferrerCallback) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        client.c = service
        client.a_3 = 2
        listener.i(0)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        client.c = null
        client.a_3 = 0
    }
}
