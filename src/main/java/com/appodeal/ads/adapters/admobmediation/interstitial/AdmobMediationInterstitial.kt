/*
 * Extends AdmobInterstitial only to choose the load callback: each load gets an
 * AdmobInterstitialLoadListener bound to the caller's callback and ad container.
 */
package com.appodeal.ads.adapters.admobmediation.interstitial

import com.appodeal.ads.adapters.admob.interstitial.AdmobInterstitial
import com.appodeal.ads.adapters.admob.unified.UnifiedAdContainer
import com.appodeal.ads.unified.UnifiedInterstitialCallback
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdmobMediationInterstitial : AdmobInterstitial() {
    /**
     * Builds a new listener for each load, so no state is kept across loads.
     */
    override fun createLoadListener(
        callback: UnifiedInterstitialCallback,
        unifiedAdContainer: UnifiedAdContainer,
    ): InterstitialAdLoadCallback = AdmobInterstitialLoadListener(
        callback = callback,
        unifiedAdContainer = unifiedAdContainer,
    )
}
