package app.admob.mediation

import android.util.Log
import app.analytics.AnalyticsManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import rewards.LoadErrorType

/**
 * Events of an AdMob banner: a load failure is logged and its reason goes to [callback], so the
 * next banner network can be tried; impressions and clicks are logged.
 */
internal class BannerLoadListener(
    private val analytics: AnalyticsManager,
    private val callback: (Any) -> Unit
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        analytics.logAdFailedToLoad("admob", "banner", loadAdError.code.toString())
        // Internal, network, no-fill and mediation no-fill failures are unknown load errors; an
        // invalid request and unlisted codes are reported as an invalid request.
        val reason = when (loadAdError.code) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR,
            AdRequest.ERROR_CODE_NETWORK_ERROR,
            AdRequest.ERROR_CODE_NO_FILL,
            AdRequest.ERROR_CODE_MEDIATION_NO_FILL -> LoadErrorType.UNKNOWN

            AdRequest.ERROR_CODE_INVALID_REQUEST -> LoadErrorType.INVALID_REQUEST

            else -> {
                Log.e("AdsBannerAdMobHelper", "Unhandled error code: $loadAdError.")
                LoadErrorType.INVALID_REQUEST
            }
        }
        callback(reason)
    }

    override fun onAdImpression() {
        analytics.logAdShowCustom("banner")
    }

    override fun onAdClicked() {
        analytics.logAdClickCustom("admob", "banner")
    }
}
