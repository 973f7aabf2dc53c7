package app.network

/**
 * A connectivity monitor as NetworkChangeRunnable sees it: the last known state (bannerVisible)
 * and, in lock, the ConnectivityChangeListener to tell of a change.
 */
interface AdBanner {
    var bannerVisible: Boolean
    val lock: Any?
}
