/*
 * Pairs a reward amount with a type string. The hash is 31 times the amount plus the type's hash.
 */
package rewards

class RewardItem2(val amount: Int, val type: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardItem2) return false
        if (amount != other.amount) return false
        return type == other.type
    }

    override fun hashCode(): Int = 31 * amount + type.hashCode()

    override fun toString(): String = "RewardItem(amount=$amount, type=$type)"
}
