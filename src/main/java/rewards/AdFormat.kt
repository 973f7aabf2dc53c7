package rewards

/** The kind of ad a network serves; the name is what analytics and the links JSON use. */
enum class AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
