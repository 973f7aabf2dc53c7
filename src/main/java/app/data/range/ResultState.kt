/*
 * Result variant of ArticleBlocksLoader that carries a message. Equality and hashing compare only
 * the message, so equal texts make equal states.
 */
package app.data.range

class ResultState(val message: String) : ArticleBlocksLoader() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResultState) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return "Result(message=" + message + ")"
    }
}
