package shared

/** Asks an older detail or gallery screen to show its ads. */
class AdsEvent
