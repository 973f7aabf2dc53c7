package rewards

import android.app.Activity
import app.events.InterstitialEventCallback
import java.lang.ref.WeakReference

/** An interstitial of a network that shows it by placement name, reporting its close. */
interface InterstitialAd : InterstitialAdapter {
    fun show(activityRef: WeakReference<Activity>, eventCallback: InterstitialEventCallback): Boolean

    /** Drops the callbacks set by [show]. */
    fun clear()

    @Suppress("UNCHECKED_CAST")
    override fun showAd(weakActivity: WeakReference<*>, onDismissed: () -> Unit): Boolean =
        show(weakActivity as WeakReference<Activity>, onDismissed)
}
