package events

/** Asks the older main screen to show its ads. */
class ShowAdsEvent
