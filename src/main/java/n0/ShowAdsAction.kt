/*
 * Shows the cross-promo banner in the gallery's ad container when the action runs.
 */
package n0

import android.view.ViewGroup
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.showCrossPromoBanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shared.AdsEvent

/** Shows the gallery's cross-promo banner. */
class ShowAdsAction(private val activity: GalleryBaseActivity, private val event: AdsEvent, private val unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A layout without this container ends the action with no banner.
        val container = activity.findViewById<ViewGroup?>(R.id.ad_view_container) ?: return
        // The banner works on views, so it runs on the main dispatcher whichever dispatcher
        // invoked the action.
        withContext(Dispatchers.Main) { showCrossPromoBanner(container) }
    }
}
