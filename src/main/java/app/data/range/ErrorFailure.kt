/*
 * Error variant of ComponentInjector that carries a message, with equality and hashing based only
 * on that message.
 */
package app.data.range

class ErrorFailure(val message: String) : ComponentInjector() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorFailure) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    /**
     * The printed label is Error, not the class name.
     */
    override fun toString(): String {
        return "Error(message=" + message + ")"
    }
}
