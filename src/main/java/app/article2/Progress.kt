/*
 * Holds a transfer's progress: completion flag, error text and byte counts. Equality and hashing
 * cover all four fields, and toString lists the byte counts first.
 */
package app.article2

data class Progress(val isComplete: Boolean, val error: String, val currentBytes: Long, val totalBytes: Long) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Progress) return false

        if (currentBytes != other.currentBytes) return false
        if (totalBytes != other.totalBytes) return false
        if (error != other.error) return false
        if (isComplete != other.isComplete) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields that equals compares with the usual multiplier of 31, so
        // equal objects hash alike.
        var result = currentBytes.hashCode()
        result = 31 * result + totalBytes.hashCode()
        result = 31 * result + error.hashCode()
        result = 31 * result + isComplete.hashCode()
        return result
    }

    override fun toString(): String {
        return "Progress(currentBytes=$currentBytes, totalBytes=$totalBytes, error=$error, isComplete=$isComplete)"
    }
}
