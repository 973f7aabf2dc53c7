package app.ads2

/** The value of AdsManager.adsStateFlow: the ad lists have been (re)built for the current state. */
data object InitialAdsState
