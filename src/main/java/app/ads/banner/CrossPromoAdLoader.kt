/*
 * Loads cross-promotion banner ads once per instance. loadAds reads the banner interval and the
 * links URL from the remote config. It tries a network fetch first, then a cached copy, then a
 * fallback, all on the store's dispatcher, and passes whichever JSON string arrived to parseAds.
 * parseAds appends only entries whose adType matches the banner format. A mutex serialises
 * concurrent loads, and the volatile stopped flag, set after the first finished load, makes every
 * later call return at once.
 */
package app.ads.banner

import android.util.Log
import app.connectivity.NetworkStateMonitor
import app.flow2.SingleJobLauncher
import app.links.FetchBannerTask
import app.links.FetchCacheTask
import app.links.FetchFallbackTask
import app.links.LinksLoadCoroutine
import app.links.LinksStore
import app.prefs.AppPreferences
import appsettings.AppSettings
import app.banner.BannerData
import app.banner.bannerDataOf
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigRepository
import rewards.AdFormat

class CrossPromoAdLoader(
    val settings: AppSettings,
    val adCache: AppPreferences,
    val config: RemoteConfig,
    val dispatcher: SingleJobLauncher,
    val networkState: NetworkStateMonitor
) {

    val ads = ArrayList<BannerData>()
    val loadMutex = Mutex()

    var bannerInterval: Int = 0
    @Volatile
    var stopped: Boolean = false

    var crossPromoBannerInterval: Int = 0

    /**
     * Malformed JSON is logged and swallowed; elements parsed before the failing one stay in ads,
     * so the list can end up partially filled.
     */
    fun parseAds(json: String) {
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                if (obj.optString("adType") == AdFormat.BANNER.toString()) {
                    ads.add(bannerDataOf(obj))
                }
            }
        } catch (e: JSONException) {
            Log.e("NetworkManagerCrossPromo", "configureAds", e)
        }
    }

    suspend fun loadAds(store: LinksStore) {
        // Checked before and again after taking the lock, so a caller that waited on the mutex
        // while another load finished exits without fetching again.
        if (stopped) return

        loadMutex.lock()
        try {
            if (stopped) return

            val repo = config as RemoteConfigRepository
            crossPromoBannerInterval = repo.crossPromoSettings.crossPromoBannerInterval
            // Cleared before fetching so entries from an earlier parse are not mixed with the new
            // response.
            ads.clear()

            val url = repo.promoLinksUrl
            val ctx = settings.contextHolder.context

            var response = withContext(store.dispatcher, FetchBannerTask(url, store)) as String?

            if (response != null) {
                // Only a fresh network response goes through LinksLoadCoroutine; cache and
                // fallback responses go straight to parsing.
                withContext(store.dispatcher, LinksLoadCoroutine(ctx, store, response))
            } else {
                response = withContext(store.dispatcher, FetchCacheTask(ctx, store)) as String?
                if (response == null) {
                    response = withContext(store.dispatcher, FetchFallbackTask(ctx, store)) as String?
                }
            }

            response?.let { parseAds(it) }
            // Set even when all three sources returned null, so no later call retries the load.
            stopped = true
        } finally {
            loadMutex.unlock()
        }
    }
}
