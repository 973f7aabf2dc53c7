/*
 * AdEvent2 carrying a failure message, printed as OnRewardedAdFailed(message=...).
 */
package app.ads.ui

import events.AdEvent2

data class RewardedAdFailedEvent(val message: String): AdEvent2() {
  override fun toString(): String = "OnRewardedAdFailed(message=$message)"
}
