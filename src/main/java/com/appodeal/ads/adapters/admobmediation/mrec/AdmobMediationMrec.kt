/*
 * Extends AdmobMrec only to choose the listener: each MREC view gets an AdmobMrecListener
 * reporting to the callback.
 */
package com.appodeal.ads.adapters.admobmediation.mrec

import com.appodeal.ads.adapters.admob.mrec.AdmobMrec
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView

class AdmobMediationMrec : AdmobMrec() {
    /**
     * The cast requires an AdView; any other BaseAdView subtype throws ClassCastException.
     */
    override fun createListener(
        view: BaseAdView,
        callback: UnifiedMrecCallback,
    ): AdListener = AdmobMrecListener(view = view as AdView, callback = callback)
}
