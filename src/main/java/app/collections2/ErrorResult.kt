/*
 * Error variant of ImageResult carrying a message; two instances are equal exactly when their
 * messages are equal, and hashCode follows the message.
 */
package app.collections2

class ErrorResult(val message: String) : ImageResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResult) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return "Error(message=$message)"
    }
}
