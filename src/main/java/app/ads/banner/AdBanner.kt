package app.ads.banner

/** A cross-promo banner that draws itself into the banner container. */
interface AdBanner {
    suspend fun render()
}
