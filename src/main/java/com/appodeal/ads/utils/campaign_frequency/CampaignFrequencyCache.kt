/*
 * Reads per-campaign frequency records, which are kept as JSON strings in the campaign-frequency
 * storage. The companion property gathers every string entry into one JSONObject keyed by its
 * storage key. The instance property parses only the entry for campaignId. Both parse again on
 * each access and log malformed JSON instead of throwing.
 */
package com.appodeal.ads.utils.campaign_frequency

import com.appodeal.ads.storage.StorageContainer
import com.appodeal.ads.storage.StorageType
import com.appodeal.ads.utils.Log
import org.json.JSONObject

class CampaignFrequencyCache(val campaignId: String) {

    companion object {
        private val storage = StorageContainer

        @JvmStatic
        val allCampaignFrequencies: JSONObject
            get() = JSONObject().also { result ->
                storage.frequencyStorage.getStorage(StorageType.CampaignFrequency).getAll()
                    .filter { it.value is String }.mapValues { it.value as String }.forEach {
                        // A record that fails to parse is logged and skipped, so the other
                        // campaigns still appear in the result.
                        try {
                            it.value.let(::JSONObject).let { json ->
                                it.key to json
                            }.let { (key, frequencyJson) ->
                                result.put(key, frequencyJson)
                            }
                        } catch (e: Exception) {
                            Log.log(e)
                        }
                    }
            }
    }

    val campaignFrequency: JSONObject?
        get() = storage.frequencyStorage.getStorage(StorageType.CampaignFrequency)
            .getString(campaignId, null).takeIf { !it.isNullOrEmpty() }?.let {
                try {
                    JSONObject(it)
                } catch (e: Exception) {
                    Log.log(e)
                    null
                }
            }
}
