/*
 * Loads the ad-network rules once, with ready checked again under the lock: it awaits the first
 * non-null JSON from settings, parses it, takes the first rule as active and registers networks in
 * the background before setting ready.
 */
package app.ads2

import com.ads.models.AdsNetworksRule
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.util.safeCall

internal suspend fun AdsManager.loadAdsConfig() {
   if (ready) return
   lock.withLock {
      if (ready) return
      val gsonType = object : TypeToken<List<AdsNetworksRule>>() {}.type
      
      val jsonStr = adsSettings.adsNetworks.filterNotNull().first()
   
      // An empty string, or a failure passed to the error logger, leaves ready false, so a later
      // call tries again.
      if (jsonStr.isNotEmpty()) {
         safeCall({
            loadedAds = Gson().fromJson(jsonStr, TypeToken.get(gsonType)) as List<AdsNetworksRule>
            adsRule = loadedAds.firstOrNull()
            withContext(backgroundDispatcher) { AdsNetworksRegistrar(this@loadAdsConfig).register(this) }
            ready = true
         }, { InitErrorLogger(this@loadAdsConfig, null).invoke(it, null) })
      }
   }
}
