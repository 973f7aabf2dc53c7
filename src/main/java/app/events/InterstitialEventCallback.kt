package app.events

/** Runs when a shown interstitial is closed. */
typealias InterstitialEventCallback = () -> Unit
