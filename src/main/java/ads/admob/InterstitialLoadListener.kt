/*
 * Handles interstitial load results. Kind 0 forwards them to an InterstitialController and kind 1
 * to an InterstitialAdHolder, while any other kind drives an AdMobInterstitialAd's retry loop. On
 * success the forwarding kinds notify their listener, attach their content listener to the ad,
 * store it in their holder and then notify the optional loadListener, while the helper keeps the
 * ad and resets its retry count. On failure the helper clears its ad, logs analytics and schedules
 * a retry only for codes 0, 2, 3 and 9.
 */
package ads.admob

import adapters.InterstitialAdHolder
import android.util.Log
import app.admob.mediation.AdMobInterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlin.math.pow
import rewards.AdFormat
import rewards.AdNetwork

class InterstitialLoadListener(val target: Any, val kind: Int) :
    InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToLoad(loadAdError)
                (target as InterstitialController).listener.onAdFailedToLoad(loadAdError.code, loadAdError.toString())
            }
            1 -> {
                super.onAdFailedToLoad(loadAdError)
                (target as InterstitialAdHolder).listener.onAdFailedToLoad(loadAdError.code, loadAdError.toString())
            }
            else -> {
                val adHelper = target as AdMobInterstitialAd
                adHelper.interstitialAd = null

                val network = AdNetwork.ADMOB
                val format = AdFormat.BANNER
                adHelper.analytics.logAdFailedToLoad("admob", "interstitial", loadAdError.code.toString())

                // Exponential backoff capped at one minute; codes 0 and 2 retry with -1, codes 3 and 9 with 5
                when (loadAdError.code) {
                    0, 2 -> {
                        // Worked values: retryCount 0 gives 1000 + 5000 = 6000 ms and 3 gives
                        // 13000 ms. From 6 on (64000 + 5000 = 69000) the cap holds the delay at
                        // 60000 ms.
                        val retryDelay = (2.0.pow(adHelper.retryCount) * 1000 + 5000L).toLong()
                        adHelper.scheduleRetry(-1, retryDelay.coerceAtMost(60000L))
                    }
                    3, 9 -> {
                        val retryDelay = (2.0.pow(adHelper.retryCount) * 1000 + 5000L).toLong()
                        adHelper.scheduleRetry(5, retryDelay.coerceAtMost(60000L))
                    }
                    else -> {
                        Log.e("InterstAdsHelperAdMob", "Unhandled error code: ${loadAdError.code}.")
                        // Any other code is logged and the ad cleared, with no retry.
                        adHelper.clearAd()
                    }
                }
            }
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        when (kind) {
            0 -> {
                super.onAdLoaded(interstitialAd)
                val controller = target as InterstitialController
                controller.listener.onAdLoaded()
                // The content listener is attached before the ad is stored, and loadListener is
                // told last, once holder.ad already holds the ad.
                interstitialAd.fullScreenContentCallback = controller.contentListener
                controller.holder.ad = interstitialAd
                controller.loadListener?.onAdLoaded()
            }
            1 -> {
                super.onAdLoaded(interstitialAd)
                val holder = target as InterstitialAdHolder
                holder.listener.onAdLoaded()
                interstitialAd.fullScreenContentCallback = holder.contentListener
                holder.holder.ad = interstitialAd
                holder.loadListener?.onAdLoaded()
            }
            else -> {
                val adHelper = target as AdMobInterstitialAd
                // Resetting the count restarts the backoff at 6000 ms for the next chain of
                // failures.
                adHelper.retryCount = 0
                adHelper.interstitialAd = interstitialAd
            }
        }
    }
}
