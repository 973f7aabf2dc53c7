/*
 * Pairs a lower and an upper value of one covariant type.
 */
package types.captured

data class ApproximationBounds<out T>(
    val lower: T,
    val upper: T,
)
