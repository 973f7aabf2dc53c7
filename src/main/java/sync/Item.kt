/*
 * Holds an entity id, a list of floats and a list of RecommendedContent, each defaulted so
 * decoding may omit it; ItemSerializer reads and writes it.
 */
package sync

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = ItemSerializer::class)
data class Item(
    @FieldIndex(1) @JvmField val entityId: Int = 0,
    @FieldIndex(2) @JvmField val data: List<Float> = listOf(),
    @FieldIndex(3) @JvmField val recommendedContent: List<RecommendedContent> = listOf(),
) {
    /**
     * Array positions match descriptor indices 0 to 2 used by ItemSerializer.
     */
    companion object {
        // Serializers of the list fields by element index; the Int field has none here.
        @JvmField
        val CHILD_SERIALIZERS: Array<KSerializer<*>?> = arrayOf(
            null,
            ListSerializer(Float.serializer()),
            ListSerializer(RecommendedContentSerializer),
        )
    }
}
