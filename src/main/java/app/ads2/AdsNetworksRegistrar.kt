/*
 * Puts one AdMob factory and one Appodeal factory into the manager's four name-keyed maps, with
 * each factory stored under one key per map. It then looks up the classnames listed in the ads
 * rule in those maps and adds every match to the manager's dismissedIds collection. That
 * collection is sorted by order, and each entry is passed to setupNetwork.
 */
package app.ads2

import app.admob.mediation.AdMobAdFactory
import app.ads.AppodealNetworkFactory
import app.util.safeCall
import kotlinx.coroutines.CoroutineScope
import rewards.AdNetwork3

/**
 * Registers the AdMob and Appodeal helpers, collects the networks named by the ads rule
 * and starts them one after another in sorted order.
 */
class AdsNetworksRegistrar(private val adsManager: AdsManager) {

	suspend fun register(scopeIo: CoroutineScope) {
		// Register ad networks
		val defaultR = AdMobAdFactory().apply { skipEvery = Int.MAX_VALUE }
		var defaultB = adsManager.interstitialClassMap
		var defaultA = adsManager.bannerClassMap
		var interstitialById = adsManager.interstitialNetworkByName
		var rewardedById = adsManager.rewardedNetworkByName
		val interstitialOverrideIds = adsManager.dismissedIds
		defaultB["AdsHelperAdMob"] = defaultR
		defaultA["AdsBannerAdMobHelper"] = defaultR
		interstitialById["InterstitialAdsHelperAdMob"] = defaultR
		rewardedById["RewardedAdsHelperAdMob"] = defaultR
		val defaultR1 = AppodealNetworkFactory().apply { maxRetries = Int.MAX_VALUE }
		defaultB["AdsHelperAppodeal"] = defaultR1
		defaultA["AdsBannerAppodealHelper"] = defaultR1
		interstitialById["InterstitialAdsHelperAppodeal"] = defaultR1
		rewardedById["RewardedAdsHelperAppodeal"] = defaultR1
		// Without an ads rule the maps stay filled, but nothing is collected or started.
		val fillFrom = adsManager.adsRule ?: return
		for (localAd in fillFrom.adsNetworkDataList) {
			// Only this list calls setup, passing orderNum and params, with null params turned
			// into an empty string.
			val adsManager5 = defaultB[localAd.classname] as AdNetwork3?
			if (adsManager5 != null) {
				adsManager5.setup(localAd.orderNum, localAd.params ?: "")
				interstitialOverrideIds.add(adsManager5)
			}
		}
		val rule = adsManager.adsRule!!
		// These three lists only collect matches, so their order value is whatever the factory
		// already holds.
		for (local in rule.adsNetworksInterstitial) {
			val adsManager5 = interstitialById[local.classname] as AdNetwork3?
			if (adsManager5 != null) {
				interstitialOverrideIds.add(adsManager5)
			}
		}
		for (local in rule.adsNetworksBanner) {
			val adsManager5 = defaultA[local.classname] as AdNetwork3?
			if (adsManager5 != null) {
				interstitialOverrideIds.add(adsManager5)
			}
		}
		for (local in rule.adsNetworksRewarded) {
			val adsManager5 = rewardedById[local.classname] as AdNetwork3?
			if (adsManager5 != null) {
				interstitialOverrideIds.add(adsManager5)
			}
		}
		// The sort is ascending and stable: orders 3, 1, 1 start as 1, 1, 3, with ties kept in
		// collection order.
		for (adsManager1 in interstitialOverrideIds.sortedWith(
			Comparator<AdNetwork3> { adsManager1: AdNetwork3, adsManager2: AdNetwork3 ->
				compareValues(
					adsManager1.order,
					adsManager2.order
				)
			}
		)) {
			// An error from setupNetwork goes to NetworkStartErrorLogger for that network.
			safeCall(
				{ adsManager.setupNetwork(adsManager1) },
				{ NetworkStartErrorLogger(adsManager1, null).invoke(it, null) }
			)
		}
	}
}
