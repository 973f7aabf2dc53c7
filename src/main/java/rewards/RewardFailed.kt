/*
 * Failure variant of AdResult carrying a message; equality and hashing depend only on that
 * message.
 */
package rewards

class RewardFailed(val message: String) : AdResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardFailed) return false
        return message == other.message
    }

    override fun hashCode(): Int = message.hashCode()

    override fun toString(): String = "Failed(message=$message)"
}
