package sync

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * updateAt is element 0 and items is element 1. Each Item in items is encoded through
 * ItemSerializer.
 */
@Serializable(with = MergedSerializer::class)
data class Merged(
    @FieldIndex(1) @JvmField val updateAt: Long = 0L,
    @FieldIndex(2) @JvmField val items: List<Item> = listOf(),
) {
    companion object {
        // Serializers of the list fields by element index; the Long field has none here.
        @JvmField
        val CHILD_SERIALIZERS: Array<KSerializer<*>?> = arrayOf(
            null,
            ListSerializer(ItemSerializer),
        )
    }
}
