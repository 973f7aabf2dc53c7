/*
 * Wraps a signature string as a value: equality and hash code depend only on the string, so equal
 * signatures find the same entry when used as lookup keys, as ConstantLoader does.
 */
package app.reflect

class MemberSignature {
    val signature: String

    constructor(signature: String) {
        this.signature = signature
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberSignature) return false
        return this.signature == other.signature
    }

    override fun hashCode(): Int {
        return this.signature.hashCode()
    }

    override fun toString(): String {
        return "MemberSignature(signature=" + this.signature + ')'
    }
}
