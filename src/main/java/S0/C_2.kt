package S0

import android.content.ServiceConnection

/**
 * The install referrer client's state, as ItemsListActivity connects it itself: a_3 is the
 * connection state (0 disconnected, 1 connecting, 2 connected, 3 closed), b_2 the context, c the
 * bound service and d the connection.
 */
class C_2(@JvmField val b_2: Any) {
    @JvmField
    var a_3 = 0

    @JvmField
    var c: Any? = null

    @JvmField
    var d: ServiceConnection? = null
}
