package app.ads2

import com.ads.models.AdsNetworkBanner
import rewards.LoadErrorType
import rewards.LoadFailed

/**
 * Hears the events of one network's banner. A failure ([LoadFailed], or the [LoadErrorType] the
 * network reports) is recorded against [banner] through [onError] and ends the banner through
 * [onFailed]; other events, such as a pause, change nothing.
 */
class BannerEventCallback(
    private val onError: (Any?, Any?) -> Unit,
    private val banner: AdsNetworkBanner,
    private val onFailed: () -> Unit
) : (Any) -> Unit {
    override fun invoke(event: Any) {
        val reason = when (event) {
            is LoadErrorType -> event
            LoadFailed -> LoadErrorType.UNKNOWN
            else -> return
        }
        onError(banner, reason)
        onFailed()
    }
}
