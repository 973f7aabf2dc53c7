package rewards

/**
 * The outcome of showing a rewarded ad: [RewardSuccess] with the earned item, or [RewardFailed]
 * with the message to show.
 */
sealed class AdResult
