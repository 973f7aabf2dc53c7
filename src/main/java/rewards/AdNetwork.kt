package rewards

/** The ad networks the app can use; [wrappedName] is the name analytics reports. */
enum class AdNetwork(val wrappedName: String) {
    ADMOB("admob"),
    APPODEAL("appodeal")
}

/** Another name the AdMob side uses for [AdNetwork]. */
typealias AdNetwork2 = AdNetwork
