package rewards

import android.app.Activity
import app.ads2.AdEventCallback
import java.lang.ref.WeakReference

/** A rewarded ad of a network that shows it by placement name. */
interface RewardedAd {
    /** Shows the ad if one is loaded; the reward goes to [callback], the close to [warningCallback]. */
    fun show(weakActivity: WeakReference<Activity>, callback: AdEventCallback, warningCallback: () -> Unit): Boolean

    /** Shows the ad and suspends until it is closed: the reward, or why there was none. */
    suspend fun awaitShow(activityRef: WeakReference<Activity>): AdResult

    val isLoaded: Boolean
}
