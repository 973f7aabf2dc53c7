/*
 * Error variant of ArticleBlocksLoader that holds a message. Two instances are equal whenever
 * their messages match.
 */
package app.data.range

class ErrorState(val message: String) : ArticleBlocksLoader() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorState) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    /**
     * The printed label is Error, which matches ErrorFailure's output.
     */
    override fun toString(): String {
        return "Error(message=" + message + ")"
    }
}
