/*
 * Stores one campaign's limits and, through static helpers, trims and saves impression history for
 * all campaigns. persistCampaignFrequency takes the JSONObject from
 * CampaignFrequencyCache.getAllFrequencies and prunes it in place. It then launches two coroutines
 * on the frequency storage scope: one stores the pruned JSON and the other stores the current time
 * in milliseconds.
 */
package com.appodeal.ads.utils.campaign_frequency;

import builders.CoroutineBuilders;

import stdlib.Lazy2;

import com.appodeal.ads.FrequencyStoreAction;
import com.appodeal.ads.storage.FrequencyStorage;
import com.appodeal.ads.storage.StorageContainer;
import com.appodeal.ads.storage.TimestampStoreAction;
import com.appodeal.ads.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CampaignFrequency {
    public static final HashMap cache = new HashMap();
    public final int cooldownMinutes;
    public final boolean enabled;
    public final CampaignFrequencyCache storage;
    public final String key;
    public final String adType;
    public final String name;
    public final int maxPerDay;
    public final int maxPerHour;
    public final int maxPerSession;
    public final int maxPerMinute;
    public final boolean persistent;

    /**
     * Arguments map by position: i to maxPerDay, i2 to maxPerHour, i3 to maxPerSession, i4 to
     * maxPerMinute, i5 to cooldownMinutes, z to enabled, z2 to persistent.
     */
    public CampaignFrequency(String str, String str2, String str3, int i, int i2, int i3, int i4, int i5, boolean z, boolean z2) {
        this.name = str;
        this.key = str2;
        this.adType = str3;
        this.maxPerDay = i;
        this.maxPerHour = i2;
        this.maxPerSession = i3;
        this.maxPerMinute = i4;
        this.cooldownMinutes = i5;
        this.enabled = z;
        this.persistent = z2;
        this.storage = new CampaignFrequencyCache(str2);
    }

    public static void persistCampaignFrequency() {
        try {
            JSONObject allFrequencies = CampaignFrequencyCache.getAllFrequencies();
            pruneOldImpressions(allFrequencies);
            StorageContainer storageContainer = CampaignFrequencyCache.storage;
            FrequencyStorage frequencyStorage = storageContainer.frequencyStorage;
            Lazy2 lazyScope = frequencyStorage.lazyScope;
            // The two launches are independent, so this method does not fix which store finishes
            // first; an exception while pruning or launching is logged and not rethrown.
            CoroutineBuilders.launch((CoroutineScope) lazyScope.getValue(), null, null, new FrequencyStoreAction(frequencyStorage, allFrequencies, null, 5), 3);
            long currentTimeMillis = System.currentTimeMillis();
            CoroutineBuilders.launch((CoroutineScope) lazyScope.getValue(), null, null, new TimestampStoreAction(frequencyStorage, currentTimeMillis, null, 0), 3);
        } catch (Exception e) {
            Log.log(e);
        }
    }

    /**
     * Each top-level value must be a string holding a JSON object whose values are arrays of
     * integer minute stamps; empty arrays and empty objects are removed.
     */
    public static void pruneOldImpressions(JSONObject jSONObject) {
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            try {
                String next = keys.next();
                // A kept entry is written back as a JSONObject rather than a string; a malformed
                // entry is logged by the catch below and left unchanged while the loop moves on.
                JSONObject jSONObject2 = new JSONObject(jSONObject.getString(next));
                Iterator<String> keys2 = jSONObject2.keys();
                while (keys2.hasNext()) {
                    String next2 = keys2.next();
                    JSONArray jSONArray = jSONObject2.getJSONArray(next2);
                    ArrayList arrayList2 = new ArrayList();
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        arrayList2.add(Integer.valueOf(jSONArray.getInt(i2)));
                    }
                    Collections.sort(arrayList2);
                    // Keep the 20 latest timestamps (in minutes) and drop those older than 30 days
                    List subList = arrayList2.subList(Math.max(arrayList2.size() - 20, 0), arrayList2.size());
                    // Minutes since the epoch: with now at 28,000,000, the cutoff is 27,956,800,
                    // so 27,950,000 is removed and a stamp equal to the cutoff stays.
                    long currentTimeMillis = (System.currentTimeMillis() / 1000) / 60;
                    Iterator it = subList.iterator();
                    while (it.hasNext()) {
                        if (((Integer) it.next()).intValue() < currentTimeMillis - 43200) {
                            it.remove();
                        }
                    }
                    if (subList.size() > 0) {
                        jSONObject2.put(next2, new JSONArray(subList));
                    } else {
                        // Removing through the key iterator drops the emptied array's key from the
                        // inner object.
                        keys2.remove();
                    }
                }
                if (jSONObject2.length() > 0) {
                    jSONObject.put(next, jSONObject2);
                } else {
                    keys.remove();
                }
            } catch (Exception e) {
                Log.log(e);
            }
        }
    }
}
