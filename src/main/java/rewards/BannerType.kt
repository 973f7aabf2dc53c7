package rewards

/**
 * How a cross-promo item is drawn in the banner slot: ADMOB as the cross-promo card, ADSENSE as a
 * plain image, TEXT as the animated text banner.
 */
enum class BannerType {
    ADMOB,
    ADSENSE,
    TEXT
}
