/*
 * Immutable 128-bit identifier stored as two signed longs. It sorts as an unsigned number with the
 * high half first and prints in the hyphenated 8-4-4-4-12 hex layout.
 */
package uuid

import encoding.HexFormatting
import text.CharsetConstants
import java.io.Serializable

class Uuid(val mostSigBits: Long, val leastSigBits: Long) : Comparable<Uuid>,
    Serializable {

    companion object {

        @JvmField
        val NIL = Uuid(0L, 0L)
    }

    // Both halves are compared as unsigned values.
    override operator fun compareTo(other: Uuid): Int {
        // Applying xor Long.MIN_VALUE flips the sign bit, which maps unsigned order onto signed
        // order: 0x8000000000000000 then sorts above 0x7FFFFFFFFFFFFFFF. The low halves are
        // compared only when the high halves match.
        if (mostSigBits != other.mostSigBits) {
            return java.lang.Long.compare(
                mostSigBits xor Long.MIN_VALUE,
                other.mostSigBits xor Long.MIN_VALUE
            )
        }
        return java.lang.Long.compare(
            leastSigBits xor Long.MIN_VALUE,
            other.leastSigBits xor Long.MIN_VALUE
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Uuid) return false
        return mostSigBits == other.mostSigBits && leastSigBits == other.leastSigBits
    }

    /**
     * Folds both halves into one long, then folds its upper 32 bits into the lower 32 before
     * truncating to Int.
     */
    override fun hashCode(): Int {
        val hilo = mostSigBits xor leastSigBits
        return (hilo shr 32 xor hilo).toInt()
    }

    override fun toString(): String {
        // 36 bytes hold 32 hex digits plus hyphens at 8, 13, 18 and 23. The high long fills the 8,
        // 4 and 4 digit groups, and the low long fills the 4 and 12 digit groups.
        val buf = ByteArray(36)
        HexFormatting.formatBytesInto(
            mostSigBits,
            buf, 0,
            0,
            4
        )
        buf[8] = '-'.code.toByte()
        HexFormatting.formatBytesInto(
            mostSigBits,
            buf,
            9,
            4,
            6
        )
        buf[13] = '-'.code.toByte()
        HexFormatting.formatBytesInto(
            mostSigBits,
            buf,
            14,
            6,
            8
        )
        buf[18] = '-'.code.toByte()
        HexFormatting.formatBytesInto(
            leastSigBits,
            buf,
            19,
            0,
            2
        )
        buf[23] = '-'.code.toByte()
        HexFormatting.formatBytesInto(
            leastSigBits,
            buf,
            24,
            2,
            8
        )
        return String(buf, CharsetConstants.DEFAULT)
    }
}
