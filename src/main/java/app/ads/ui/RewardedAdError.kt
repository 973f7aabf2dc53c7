/*
 * AdError2 with a message and a reward-error flag, printed with an Error prefix.
 */
package app.ads.ui

data class RewardedAdError(
  val message: String,
  val rewardError: Boolean
): AdError2() {
  override fun toString(): String = "Error(message=$message, rewardError=$rewardError)"
}
