/*
 * Revokes stored consent data in three ordered phases: a FrequencyStoreAction with the cache and
 * context, a CacheClearAction on the cache, then one CacheEntryRevoke per entry in CacheRegistry.
 * Each phase runs inside withContext(Dispatchers.IO), so run() suspends until one phase returns
 * before it starts the next.
 */
package com.appodeal.consent.revoke

import android.content.Context
import com.appodeal.ads.FrequencyStoreAction
import com.appodeal.ads.adapters.iab.utils.CacheClearAction
import com.appodeal.consent.cache.CacheEntryRevoke
import com.appodeal.consent.cache.CacheRegistry
import com.appodeal.consent.cache.ConsentCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CacheRevokeJob(
    private val cache: ConsentCache,
    context: Context
) {
    /**
     * Only the application context is kept, so a job created from an Activity does not hold on to
     * that Activity.
     */
    private val context = context.applicationContext

    suspend fun run() {
        withContext(Dispatchers.IO) {
            FrequencyStoreAction(cache, context)
        }
        withContext(Dispatchers.IO) {
            CacheClearAction(cache)
        }
        CacheRegistry.entries
            .value
            .forEach { entry ->
                withContext(Dispatchers.IO) {
                    CacheEntryRevoke(entry, cache)
                }
            }
    }
}
