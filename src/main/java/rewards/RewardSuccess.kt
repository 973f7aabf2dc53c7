/*
 * Success variant of AdResult that wraps a RewardItem2 and delegates equality and hashing to it.
 */
package rewards

class RewardSuccess(val rewardItem: RewardItem2) : AdResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardSuccess) return false
        return rewardItem == other.rewardItem
    }

    override fun hashCode(): Int = rewardItem.hashCode()

    override fun toString(): String = "Success(rewardItem=$rewardItem)"
}
