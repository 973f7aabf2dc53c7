/*
 * Turns a numeric ad type into the custom event ad object that the mediation adapter hands back
 * for that format.
 */
package com.appodeal.ads.adapters.admobmediation.customevent

import adapter.CustomEventAdapter

import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

class CustomEventFactory(val adType: Int) : CustomEventAdapter() {

    // adType: 0 = banner, 1 = interstitial, 2 = native, anything else = rewarded.
    override fun createAd(configuration: MediationAdConfiguration): Any {
        return when (adType) {
            // Only the banner branch reads the configuration, and it casts it, so adType 0 with a
            // non-banner configuration throws ClassCastException.
            0 -> CustomEventBannerAd(configuration as MediationBannerAdConfiguration)
            1 -> CustomEventInterstitialAd()
            2 -> CustomEventNativeAd()
            else -> CustomEventRewardedAd()
        }
    }
}
