/*
 * Handles the outcome of an AdMob rewarded load for its owner. Failures are logged to analytics
 * and passed to the owner's retry logic; a successful load is configured and then stored on the
 * owner.
 */
package app.admob.mediation

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import rewards.AdFormat

internal class RewardedLoadCallback(
    private val owner: AdMobRewardedAd
) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) = owner.run {
        analytics.logAdFailedToLoad(
            "admob",
            "rewarded",
            loadAdError.message
        )
        handleLoadError(loadAdError.code)
    }

    override fun onAdLoaded(ad: RewardedAd) = owner.run {
        // Reset before storing, so the next failure starts the backoff from its shortest delay.
        retryCount = 0

        ad.setServerSideVerificationOptions(
            ServerSideVerificationOptions.Builder().setUserId(userId).build()
        )

        ad.fullScreenContentCallback = fullScreenCallback

        ad.setOnPaidEventListener { adValue ->
            val ecpm = adValue.valueMicros / 1_000_000.0

            if (ecpm > 0) {
                cache.logAdReceivedEcpmEvent(
                    this@run, ecpm, AD_NETWORK, AD_FORMAT.name,
                    adUnitId,
                    System.currentTimeMillis(),
                    adValue.currencyCode,
                    adValue.precisionType
                )
            }
        }

        // Assigned last, so isLoaded turns true only once verification, full-screen and paid-event
        // handling are attached.
        rewardedAd = ad
    }
}

private val AD_FORMAT = AdFormat.REWARDED
