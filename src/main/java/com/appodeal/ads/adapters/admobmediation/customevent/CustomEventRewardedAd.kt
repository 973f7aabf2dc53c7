/*
 * A rewarded mediation ad that meets the interface, so showing it has no visible effect.
 */
package com.appodeal.ads.adapters.admobmediation.customevent

import android.content.Context

import com.google.android.gms.ads.mediation.MediationRewardedAd

class CustomEventRewardedAd : MediationRewardedAd {
    override fun showAd(context: Context) {
        // Intentionally does nothing.
    }
}
