/*
 * Logs a show for the promo id, then runs a random banner animation on Dispatchers.Main.
 */
package app.ads.banner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShowEventTask(container: BannerAdRenderer) {
    /* Send show event */
    container.analyticsManager.logShow(container.promoData.id)

    withContext(Dispatchers.Main) {
        RandomAnimationTask(container)
    }
}
