package tracking

import android.os.Bundle
import android.util.Log
import app.analytics.AnalyticsManager
import app.flow2.SingleJobLauncher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import rewards.AdNetwork

/**
 * Reports the app's errors and ad events. The launcher hands over the crash reporter once its
 * initialization has run.
 */
class AdsTracker(
    val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher,
    val launcher: SingleJobLauncher,
) {

    /** Logs a handled error with the text that caused it. */
    fun reportError(message: String, throwable: Throwable) {
        Log.e("AdsTracker", message, throwable)
    }

    /** Logs a handled error that has no text of its own. */
    fun onError(throwable: Throwable?) {
        Log.e("AdsTracker", "error", throwable)
    }

    /**
     * Logs the paid value of one ad impression ([ecpm] in the currency's units) once the
     * analytics are initialized; [time] is the moment in milliseconds.
     */
    fun logAdReceivedEcpmEvent(
        ad: Any,
        ecpm: Double,
        network: AdNetwork,
        format: String,
        unitId: String,
        time: Long,
        currency: String,
        precision: Int
    ) {
        scope.launch(dispatcher) {
            val analyticsManager = launcher.events.first() as AnalyticsManager
            analyticsManager.analytics.logEvent("ad_impression_revenue", Bundle().apply {
                putString("ad_network", network.wrappedName)
                putString("ad_format", format)
                putString("ad_unit", unitId)
                putString("ad_class", ad.javaClass.simpleName)
                putDouble("value", ecpm)
                putString("currency", currency)
                putInt("precision", precision)
                putLong("time", time)
            })
        }
    }
}
