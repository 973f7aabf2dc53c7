package rewards

import java.lang.ref.WeakReference

/** An interstitial ad of one network, loading itself in the background. */
interface InterstitialAdapter {
    /** Attaches the network's callbacks to a loaded ad before it is shown. */
    fun attachCallbacks() {}

    /** Shows the loaded ad; false when none is loaded or the activity is gone. */
    fun showAd(weakActivity: WeakReference<*>, onDismissed: () -> Unit): Boolean

    fun isReady(): Boolean
}
