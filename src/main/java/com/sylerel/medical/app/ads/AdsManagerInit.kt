/*
 * Initializes ad networks from remote-config rules. The rules JSON is parsed with Gson, then
 * networks are initialized, then interstitial networks and rewarded ads are filled, in that order.
 * Any throwable is logged and reported to Crashlytics.
 */
package com.sylerel.medical.app.ads

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylerel.medical.app.ads.models.AdsNetworkRule
import java.util.Objects
import remoteconfig.RemoteConfigManager
import logging.AppLogger

/**
 * Инициализация всех рекламных сетей
 * Инициализируем каждую сеть
 */
suspend fun AdsManager.initAds(context: Context) {
    AppLogger.isLoggable(3)
    // TypeToken keeps the List element type, which Gson needs to build AdsNetworkRule objects.
    val type = object : TypeToken<List<AdsNetworkRule>>() {}.type
    val remoteConfigManager = RemoteConfigManager.getInstance()
    val configRulesJson = remoteConfigManager.config.seriaRules
    // With an empty rules string nothing is initialized and isInit is left as it was.
    if (configRulesJson.isEmpty()) return
    try {
        AppLogger.isLoggable(3)
        adsNetworksRules = Gson().fromJson(configRulesJson, type)
        AppLogger.isLoggable(3)
        // Получили правила подключения сетей
        currentRules = rules
        if (AppLogger.isLoggable(3)) {
            Objects.toString(currentRules)
        }
        initializeAdsNetworks(context)
        AppLogger.isLoggable(3)
        fillInterstitialAdsNetworks(context)
        AppLogger.isLoggable(3)
        fillRewardedAds(context)
        AppLogger.isLoggable(3)
        // Set last, so a failure in any earlier step leaves it unset.
        isInit = true
    } catch (e: Throwable) {
        AppLogger.e("AdsManager", e) { "init adsManager error" }
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
