/*
 * Initializes an ad network with the app context, the stored device ID and the analytics manager
 * from the first tracker event.
 */
package app.ads2

import kotlinx.coroutines.flow.first
import app.analytics.AnalyticsManager
import rewards.AdNetwork3 as AdNetwork

internal suspend fun AdsManager.setupNetwork(network: AdNetwork) {
   val context = dependencies.context
   val prefLanguage = preferences.deviceId
   network.initialize(
      context,
      prefLanguage,
      eventTracker.events.first() as AnalyticsManager
   )
}
