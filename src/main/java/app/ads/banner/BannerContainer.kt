package app.ads.banner

/** A banner that adds its view to the banner container. */
interface BannerContainer {
    suspend fun addBanner()
}
