/*
 * Wraps a monotonic clock reading in nanoseconds, measures the time elapsed since it and orders
 * marks against each other. The two extreme Long readings are treated as infinite marks.
 */
package app.time

@JvmInline
internal value class ValueTimeMark(private val reading: Long) : TimeMark, Comparable<ValueTimeMark> {
    fun elapsedNow(): Duration {
        val now = MonotonicTimeSource.read()
        // A reading of Long.MAX_VALUE or Long.MIN_VALUE stands for an infinite mark
        return if ((reading - 1 or 1) == Long.MAX_VALUE)
            -infinityOfSign(reading)
        else
            saturatingDiff(now, reading, DurationUnit.NANOSECONDS)
    }

    override fun compareTo(other: ValueTimeMark): Int {
        val otherReading = other.reading
        // Long.MIN_VALUE - 1 wraps to Long.MAX_VALUE, so this test matches both extremes; two
        // equal infinite marks compare as zero.
        val difference = if ((otherReading - 1 or 1) == Long.MAX_VALUE) {
            if (reading == otherReading) Duration.ZERO else -infinityOfSign(otherReading)
        } else if ((reading - 1 or 1) == Long.MAX_VALUE) {
            infinityOfSign(reading)
        } else {
            saturatingDiff(reading, otherReading, DurationUnit.NANOSECONDS)
        }
        return difference.compareTo(Duration.ZERO)
    }

    override fun toString(): String = "ValueTimeMark(reading=$reading)"
}
