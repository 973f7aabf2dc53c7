/*
 * Extends AdmobBanner only to choose the listener: each banner view gets an AdmobBannerListener
 * bound to the callback and size.
 */
package com.appodeal.ads.adapters.admobmediation.banner

import com.appodeal.ads.adapters.admob.banner.AdmobBanner
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView

class AdmobMediationBanner : AdmobBanner() {
    /**
     * The cast requires the view to be an AdView; any other BaseAdView subtype throws
     * ClassCastException.
     */
    override fun createListener(
        callback: UnifiedBannerCallback,
        view: BaseAdView,
        size: Int,
    ): AdListener = AdmobBannerListener(view = view as AdView, callback = callback, size = size)
}
