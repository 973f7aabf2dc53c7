/*
 * Turns an install referrer query string into campaign analytics. trackUtmParams parses the string
 * and reads four utm keys. It reports them once together as a campaign_details event, then again
 * as four separate events. endConnection closes the referrer client if one has been set.
 */
package analytics.referrer

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.analytics.AnalyticsManager
import com.android.installreferrer.api.InstallReferrerClient

class InstallReferrerManager(
    context: Context,
    private val analyticsManager: AnalyticsManager
) {
    /**
     * Assigned from outside this class; while it is null, endConnection does nothing.
     */
    var installReferrerClient: InstallReferrerClient? = null

    fun trackUtmParams(referrer: String) {
        val params = QueryParser.parseQuery(referrer)

        // A missing key gives null, so the value falls back to an empty string. For example,
        // "utm_source=a" yields source "a" and empty medium, campaign and term.
        val utmSource: String = params["utm_source"] as String? ?: DEFAULT_REFERRER_VALUE
        val utmMedium: String = params["utm_medium"] as String? ?: DEFAULT_REFERRER_VALUE
        val utmCampaign: String = params["utm_campaign"] as String? ?: DEFAULT_REFERRER_VALUE
        val utmTerm: String = params["utm_term"] as String? ?: DEFAULT_REFERRER_VALUE

        analyticsManager.analytics.logEvent("campaign_details", Bundle().apply {
            putString("source", utmSource)
            putString("medium", utmMedium)
            putString("campaign", utmCampaign)
            putString("term", utmTerm)
        })

        analyticsManager.logEvent("utm_source", utmSource)
        analyticsManager.logEvent("utm_medium", utmMedium)
        analyticsManager.logEvent("utm_campaign", utmCampaign)
        analyticsManager.logEvent("utm_term", utmTerm)
    }

    fun endConnection() {
        // Any Throwable raised while closing is logged and swallowed, so callers never see it.
        try {
            installReferrerClient?.endConnection()
        } catch (t: Throwable) {
            Log.e("InstallReferrerManager", "Ошибка при завершении подключения referrerClient", t)
        }
    }

    companion object {
        private const val DEFAULT_REFERRER_VALUE = ""
    }
}
