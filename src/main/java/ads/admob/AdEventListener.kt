/*
 * Forwards Google Mobile Ads banner and MREC view events from an AdListener to one target, chosen
 * by the kind value fixed at construction. Every override calls the base class first, then casts
 * target to the type kind implies and forwards the event. Holder kinds 0 and 1 receive every event
 * through their listener. Unified callbacks receive only clicks, opens and load failures, so
 * closes, impressions and loads stop at the base class for them. A target whose type does not
 * match kind fails with a ClassCastException at the first event that casts it.
 */
package ads.admob

import adapters.MrecAdHolder
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

// kind selects the target: 0 banner holder, 1 MREC holder, 2 banner callback, 3 MREC callback
class AdEventListener(val target: Any, val kind: Int) :
    AdListener() {

    /**
     * These constructors derive kind from the callback's type, so unified targets cannot be paired
     * with the wrong kind; holder targets go through the primary constructor with 0 or 1.
     */
    constructor(callback: UnifiedBannerCallback) : this(callback, 2)
    constructor(callback: UnifiedMrecCallback) : this(callback, 3)

    override fun onAdClicked() {
        when (kind) {
            0 -> {
                super.onAdClicked()
                (target as BannerAdHolder).listener.onAdClicked()
            }
            1 -> {
                super.onAdClicked()
                (target as MrecAdHolder).listener.onAdClicked()
            }
            2 -> {
                super.onAdClicked()
                (target as UnifiedBannerCallback).onAdClicked()
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here, so any unexpected value is treated
                // as an MREC callback.
                super.onAdClicked()
                (target as UnifiedMrecCallback).onAdClicked()
            }
        }
    }

    /**
     * Only holders hear about a close; unified callbacks have no close forwarded.
     */
    override fun onAdClosed() {
        when (kind) {
            0 -> {
                super.onAdClosed()
                (target as BannerAdHolder).listener.onAdClosed()
            }
            1 -> {
                super.onAdClosed()
                (target as MrecAdHolder).listener.onAdClosed()
            }
            2 -> { super.onAdClosed() }
            else -> { super.onAdClosed() }
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToLoad(adError)
                // The ad view is detached from its parent before the failure is reported; either
                // null check skips removal when the view was never created or never placed in a
                // parent.
                val holder = target as BannerAdHolder
                val parentView = holder.container.parentView
                if (parentView != null && holder.container.adView != null) {
                    parentView.removeView(holder.container.adView)
                }
                holder.listener.onAdFailedToLoad(adError.code, adError.message)
            }
            1 -> {
                super.onAdFailedToLoad(adError)
                val holder = target as MrecAdHolder
                val parentView = holder.container.parentView
                if (parentView != null && holder.container.adView != null) {
                    parentView.removeView(holder.container.adView)
                }
                holder.listener.onAdFailedToLoad(adError.code, adError.message)
            }
            2 -> {
                super.onAdFailedToLoad(adError)
                val callback = target as UnifiedBannerCallback
                // The raw message and code are logged through printError, then mapError translates
                // the error into the unified form that onAdLoadFailed takes.
                callback.printError(adError.message, adError.code)
                callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(adError))
            }
            else -> {
                super.onAdFailedToLoad(adError)
                val callback = target as UnifiedMrecCallback
                callback.printError(adError.message, adError.code)
                callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(adError))
            }
        }
    }

    /**
     * Impressions, like loads below, reach holders only.
     */
    override fun onAdImpression() {
        when (kind) {
            0 -> {
                super.onAdImpression()
                (target as BannerAdHolder).listener.onAdImpression()
            }
            1 -> {
                super.onAdImpression()
                (target as MrecAdHolder).listener.onAdImpression()
            }
            2 -> { super.onAdImpression() }
            else -> { super.onAdImpression() }
        }
    }

    override fun onAdLoaded() {
        when (kind) {
            0 -> {
                super.onAdLoaded()
                (target as BannerAdHolder).listener.onAdLoaded()
            }
            1 -> {
                super.onAdLoaded()
                (target as MrecAdHolder).listener.onAdLoaded()
            }
            2 -> { super.onAdLoaded() }
            else -> { super.onAdLoaded() }
        }
    }

    override fun onAdOpened() {
        when (kind) {
            0 -> {
                super.onAdOpened()
                (target as BannerAdHolder).listener.onAdOpened()
            }
            1 -> {
                super.onAdOpened()
                (target as MrecAdHolder).listener.onAdOpened()
            }
            2 -> {
                super.onAdOpened()
                // An opened ad is reported to the unified callback as a click
                (target as UnifiedBannerCallback).onAdClicked()
            }
            else -> {
                super.onAdOpened()
                (target as UnifiedMrecCallback).onAdClicked()
            }
        }
    }
}
