/*
 * When consent is granted, turns on analytics collection and grants all four consent types on the
 * analytics instance from the first settings event; with false it does nothing.
 */
package app.ads2

import app.analytics.AnalyticsManager
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.flow.first

internal suspend fun ConsentManager.updateConsentStorage(granted: Boolean) {
   // Suspends until the events flow emits; the cast fails if that value is not an
   // AnalyticsManager.
   val analyticsMgr = adsSettings.events.first() as AnalyticsManager
   val analytics = analyticsMgr.analytics
   
   if (granted) {
      analytics.setAnalyticsCollectionEnabled(granted)
      val userResp = mapOf(
         FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
         FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
         FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to FirebaseAnalytics.ConsentStatus.GRANTED,
         FirebaseAnalytics.ConsentType.AD_USER_DATA to FirebaseAnalytics.ConsentStatus.GRANTED
      )
      
      analytics.setConsent(userResp)
   }
}
