package app.ads2

import kotlinx.coroutines.flow.first
import networks.AdNetwork

internal suspend fun AdsManager.setupNetwork(network: AdNetwork) {
   val context = dependencies.resources.context
   val prefLanguage = preferences.storeLazy.value
   network.initialize(
      context,
      prefLanguage,
      eventTracker.events.first()
   )
}
