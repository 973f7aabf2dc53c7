package app.admob.mediation

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Events of a shown AdMob interstitial. Once it is closed, or could not be shown, [onDismissed]
 * runs and [ad] loads the next interstitial.
 */
internal class FullScreenCallback(
    private val ad: AdMobInterstitialAd? = null,
    private val onDismissed: () -> Unit = { }
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        onDismissed()
        ad?.loadAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        onDismissed()
        ad?.loadAd()
    }
}
