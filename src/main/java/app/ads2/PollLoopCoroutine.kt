/*
 * Shows the first interstitial that reports ready, then raises the provider's fullscreen counters
 * and saves them in the background. It stops early when the manager is not ready or when
 * refreshPurchases returns true. The ad list is copied under its own lock, so the readiness search
 * runs on a snapshot.
 */
package app.ads2

import android.app.Activity
import app.billing.PersistFullscreenCountCoroutine
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PollLoopCoroutine(
    private val adsManager: AdsManager,
    private val activityRef: WeakReference<Activity>,
) {
    suspend fun run() {
        if (!adsManager.ready) return
        val networkProvider = adsManager.networkProvider
        if (networkProvider.refreshPurchases()) return

        val current = synchronized(adsManager.interstitialAds) { adsManager.interstitialAds.toList() }.firstOrNull { it.isReady() }
        if (current != null && current.isReady()) {
            if (networkProvider.shouldShowAd()) {
                // The show waits on the I/O dispatcher until AwaitLoadCoroutine resumes.
                withContext(adsManager.ioDispatcher) {
                    AwaitLoadCoroutine(
                        current,
                        activityRef,
                        adsManager
                    ).run()
                }
            }
        }

        // The counters rise even when no ad was ready or shown, as long as both early returns were
        // passed.
        networkProvider.adsShownSession++
        networkProvider.adCountSinceStart++
        networkProvider.fullscreenAdsCount++
        networkProvider.scope.launch(networkProvider.ioDispatcher) {
            @Suppress("UNCHECKED_CAST")
            (PersistFullscreenCountCoroutine(networkProvider, null) as suspend CoroutineScope.() -> Unit).invoke(this)
        }
    }
}
