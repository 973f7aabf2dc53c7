/*
 * Tries the active rule's banner networks from highest eCPM down, skipping disabled ones and those
 * still backing off after errors, until one fills the shared result holder; returns that result or
 * null.
 */
package app.ads2

import android.app.Activity
import android.view.ViewGroup
import app.util.safeCall
import com.ads.models.AdsNetworkBanner
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

internal suspend fun AdsManager.loadBanners(
   activityRef: WeakReference<Activity>,
   container: ViewGroup,
   onComplete: () -> Unit
): Any? {
   if (!ready || !appConfig.isConnected || networkProvider.refreshPurchases()) return null
   // The failure callback counts an error and stamps its time, which drives the back-off filter
   // below.
   val callback: (Any?, Any?) -> Unit = { banner, _ -> (banner as AdsNetworkBanner).run { errorCount++; lastErrorTime = System.currentTimeMillis() } }

   // Filled in by BannerShower once a banner has been shown
   val result = Ref.ObjectRef<Any?>()
   val rule = adsRule ?: return result.element
   val now = System.currentTimeMillis()

   val banners = rule.adsNetworksBanner
      .sortedByDescending { it.ecpm }
      .filter { ban ->
         !ban.isDisabled &&
            ban.errorCount < rule.maxRetry &&
            (now - ban.lastErrorTime > rule.timeoutMs * ban.errorCount)
      }

   for (ban in banners) {
      val network = bannerClassMap[ban.classname]
      if (network != null) {
         val bannerShower = BannerShower(
            this@loadBanners,
            result,
            network,
            activityRef,
            container,
            ban,
            callback,
            onComplete
         )
         val bannerErrorLogger = BannerErrorLogger(callback, ban, null)
         safeCall({ bannerShower.show() }, { bannerErrorLogger.invoke(it, null) })
      }
      if (result.element != null) break
   }
   return result.element
}
