/*
 * Routes full-screen ad events to one of five targets chosen by kind: 0 InterstitialController, 1
 * FullScreenAdHolder, 2 InterstitialAdHolder, 3 RewardedAdHolder, and any other value an
 * AdMobRewardedAd. Kinds 0 to 3 call the base class and forward to the target's listener, renaming
 * dismissal to onAdClosed and showing to onAdOpened. The AdMobRewardedAd path skips the base class
 * and drives the ad's lifecycle itself. On dismissal it runs any pending show callback and starts
 * the next load, and on a show failure it drops the ad and reuses the load-error handling.
 */
package ads.admob

import adapters.InterstitialAdHolder
import adapters.RewardedAdHolder
import app.admob.mediation.AdMobRewardedAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import rewards.AdFormat
import rewards.AdNetwork

/**
 * No constructor fixes kind here, so the caller must pass a kind matching target's type, or the
 * first event that casts target throws ClassCastException.
 */
class FullScreenContentListener(val target: Any, val kind: Int) :
    FullScreenContentCallback() {

    override fun onAdClicked() {
        when (kind) {
            0 -> {
                super.onAdClicked()
                (target as InterstitialController).listener.onAdClicked()
            }
            1 -> {
                super.onAdClicked()
                (target as FullScreenAdHolder).listener.onAdClicked()
            }
            2 -> {
                super.onAdClicked()
                (target as InterstitialAdHolder).listener.onAdClicked()
            }
            3 -> {
                super.onAdClicked()
                (target as RewardedAdHolder).listener.onAdClicked()
            }
            else -> { super.onAdClicked() }
        }
    }

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                super.onAdDismissedFullScreenContent()
                (target as InterstitialController).listener.onAdClosed()
            }
            1 -> {
                super.onAdDismissedFullScreenContent()
                (target as FullScreenAdHolder).listener.onAdClosed()
            }
            2 -> {
                super.onAdDismissedFullScreenContent()
                (target as InterstitialAdHolder).listener.onAdClosed()
            }
            3 -> {
                super.onAdDismissedFullScreenContent()
                (target as RewardedAdHolder).listener.onAdClosed()
            }
            else -> {
                val rewarded = target as AdMobRewardedAd
                // The show callback runs only when the dismissed flag is set. It is then swapped
                // for an empty lambda so a later dismissal cannot run it twice, and loadRewardedAd
                // begins fetching a replacement immediately.
                if (rewarded.dismissed) {
                    rewarded.showCallback()
                }
                rewarded.showCallback = { }
                rewarded.loadRewardedAd()
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (target as InterstitialController).listener.onAdFailedToShow(adError.code, adError.toString())
            }
            1 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (target as FullScreenAdHolder).listener.onAdFailedToShow(adError.code, adError.toString())
            }
            2 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (target as InterstitialAdHolder).listener.onAdFailedToShow(adError.code, adError.toString())
            }
            3 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (target as RewardedAdHolder).listener.onAdFailedToShow(adError.code, adError.toString())
            }
            else -> {
                val rewarded = target as AdMobRewardedAd
                // The failed ad's content and paid-event listeners are detached before the
                // reference is cleared, so it sends no further events here.
                rewarded.rewardedAd?.apply {
                    fullScreenContentCallback = null
                    onPaidEventListener = null
                }
                rewarded.rewardedAd = null

                val network = AdNetwork.ADMOB
                val format = AdFormat.BANNER
                rewarded.analytics.logAdShowFailed("admob", "rewarded", adError.code.toString())
                // After the show failure is logged, its code goes to handleLoadError, so a failed
                // show follows the same path as a failed load.
                AdMobRewardedAd.handleLoadError(rewarded, adError.code)
            }
        }
    }

    /**
     * Impressions, like clicks, are forwarded for kinds 0 to 3 only; the rewarded path just calls
     * the base class.
     */
    override fun onAdImpression() {
        when (kind) {
            0 -> {
                super.onAdImpression()
                (target as InterstitialController).listener.onAdImpression()
            }
            1 -> {
                super.onAdImpression()
                (target as FullScreenAdHolder).listener.onAdImpression()
            }
            2 -> {
                super.onAdImpression()
                (target as InterstitialAdHolder).listener.onAdImpression()
            }
            3 -> {
                super.onAdImpression()
                (target as RewardedAdHolder).listener.onAdImpression()
            }
            else -> { super.onAdImpression() }
        }
    }

    /**
     * The rewarded path ignores this event entirely, without even the base class call.
     */
    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {
                super.onAdShowedFullScreenContent()
                (target as InterstitialController).listener.onAdOpened()
            }
            1 -> {
                super.onAdShowedFullScreenContent()
                (target as FullScreenAdHolder).listener.onAdOpened()
            }
            2 -> {
                super.onAdShowedFullScreenContent()
                (target as InterstitialAdHolder).listener.onAdOpened()
            }
            3 -> {
                super.onAdShowedFullScreenContent()
                (target as RewardedAdHolder).listener.onAdOpened()
            }
            else -> { }
        }
    }
}
