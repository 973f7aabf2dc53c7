package app.ads.ui

import app.citations.AdViewState

// The name RewardedAdError gives the ask screen's state.
typealias AdError2 = AdViewState
