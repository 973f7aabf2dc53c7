package rewards

import app.ads2.AdEventCallback
import java.lang.ref.WeakReference

/** A rewarded ad of one network, loading itself in the background. */
interface RewardedAd2 {
    /** Shows the ad if one is loaded; the reward goes to [callback], the close to [onDismissed]. */
    fun show(weakActivity: WeakReference<*>, callback: AdEventCallback, onDismissed: () -> Unit): Boolean

    /** Shows the ad and suspends until it is closed: the reward, or why there was none. */
    suspend fun awaitShow(weakActivity: WeakReference<*>): AdResult

    fun isLoaded(): Boolean
}
