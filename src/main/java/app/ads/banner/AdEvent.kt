package app.ads.banner

import app.banner.BannerData

/** What happened to a cross-promo banner, as logged to analytics. */
sealed class AdEvent(val name: String, val data: BannerData) {
    class ClickBanner(data: BannerData) : AdEvent("cp_banner_click", data)
    class ShowBanner(data: BannerData) : AdEvent("cp_banner_show", data)
    class CloseBanner(data: BannerData) : AdEvent("cp_banner_close", data)
}

/** The animation of a text cross-promo banner could not be loaded. */
class EventBannerLoadFailedAnimator(data: BannerData) : AdEvent("cp_banner_animation_failed", data)
