/*
 * Finds the screen's ad container and shows the cross-promo banner in it on the main thread.
 */
package base

import android.app.Activity
import android.view.ViewGroup
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.showCrossPromoBanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Shows the main screen's cross-promo banner in its ad container. */
class ShowAdsCoroutine(private val activity: Activity) {
    suspend fun run() {
        // Without the container, nothing is shown.
        val container = activity.findViewById<ViewGroup?>(R.id.ad_view_container) ?: return
        // The banner is a view change, so it runs on Dispatchers.Main.
        withContext(Dispatchers.Main) { showCrossPromoBanner(container) }
    }
}
