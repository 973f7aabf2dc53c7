/*
 * Pairs an Int id with a Float score, both defaulting to zero.
 */
package sync

import kotlinx.serialization.Serializable

@Serializable(with = RecommendedContentSerializer::class)
data class RecommendedContent(
    @FieldIndex(1) @JvmField val id: Int = 0,
    @FieldIndex(2) @JvmField val score: Float = 0f,
)
