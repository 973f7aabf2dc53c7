package rewards

import android.app.Activity
import java.lang.ref.WeakReference

/** A banner of one network placed in the banner container. */
interface BannerAd {
    /** Requests the banner's content; false when nothing was requested. */
    fun load(weakActivity: WeakReference<*>): Boolean = false

    /** Shows the banner: by default, requests its content. */
    fun show(activityRef: WeakReference<Activity>): Boolean = load(activityRef)

    fun pause()

    fun resume()

    fun destroy()
}
