/*
 * Converts Item to and from a kotlinx.serialization format as a three-element structure, with
 * entityId, data and recommendedContent at indices 0, 1 and 2. Both directions use the one
 * descriptor built at the bottom, whose element order must match the index checks and
 * Item.CHILD_SERIALIZERS. Writing skips a field equal to its default unless the format asks for
 * defaults. Reading starts every field at that default and overwrites it with whatever elements
 * arrive, in any order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package sync

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Suppress("UNCHECKED_CAST")
public object ItemSerializer : kotlinx.serialization.internal.GeneratedSerializer<Item> {
    override fun serialize(
        encoder: kotlinx.serialization.encoding.Encoder,
        value: Item,
    ) {
        val serialDesc = ItemSerializer.descriptor
        val output = encoder.beginStructure(serialDesc)
        val CHILD_SERIALIZERS = Item.CHILD_SERIALIZERS
        // Fields holding their default are written only when the format asks for defaults.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || value.entityId != 0) {
            output.encodeIntElement(serialDesc, 0, value.entityId)
        }
        // The comparison is structural, so any empty list counts as the default and is skipped,
        // while a list holding 0.0f is written.
        if (output.shouldEncodeElementDefault(serialDesc, 1) || value.data != listOf<Float>()) {
            // Array entries are star-typed, so each is cast back to its list type.
            output.encodeSerializableElement(serialDesc, 1, CHILD_SERIALIZERS[1] as KSerializer<List<Float>>, value.data)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 2) || value.recommendedContent !=
            listOf<RecommendedContent>()) {
            output.encodeSerializableElement(serialDesc, 2, CHILD_SERIALIZERS[2] as KSerializer<List<RecommendedContent>>,
                value.recommendedContent)
        }
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): Item {
        val serialDesc = ItemSerializer.descriptor
        val input = decoder.beginStructure(serialDesc)
        val CHILD_SERIALIZERS = Item.CHILD_SERIALIZERS
        // Locals start at Item's defaults because every element is marked optional and may be
        // absent.
        var key: Int = 0
        var value: List<Float> = listOf()
        var contents: List<RecommendedContent> = listOf()
        loop@ while (true) {
            val idx = input.decodeElementIndex(serialDesc)
            when (idx) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> key = input.decodeIntElement(serialDesc, 0)
                // Handing over the list read so far lets the decoder build on it if index 1 occurs
                // more than once.
                1 -> value = input.decodeSerializableElement(serialDesc, 1, CHILD_SERIALIZERS[1] as KSerializer<List<Float>>, value)
                2 -> contents = input.decodeSerializableElement(serialDesc, 2, CHILD_SERIALIZERS[2] as KSerializer<List<RecommendedContent>>, contents)
                else -> throw kotlinx.serialization.UnknownFieldException(idx)
            }
        }
        input.endStructure(serialDesc)
        return Item(
            entityId=key,
            data=value,
            recommendedContent=contents
        )
    }

    override fun typeParametersSerializers() = arrayOf<KSerializer<*>>()

    /**
     * Item's array has null at index 0, so the Int serializer fills that slot and the other two
     * entries are unwrapped.
     */
    override fun childSerializers() = arrayOf<KSerializer<*>>(Int.serializer(),
        Item.CHILD_SERIALIZERS[1]!!,
        Item.CHILD_SERIALIZERS[2]!!)

    override val descriptor: SerialDescriptor = run {
        val serialDesc = PluginGeneratedSerialDescriptor("com.core.data.sync.Item", ItemSerializer, 3)
        serialDesc.addElement("entityId", true)
        // pushAnnotation attaches to the element added last, so each FieldIndex must follow its
        // own addElement.
        serialDesc.pushAnnotation(FieldIndex(1))
        serialDesc.addElement("data", true)
        serialDesc.pushAnnotation(FieldIndex(2))
        serialDesc.addElement("recommendedContent", true)
        serialDesc.pushAnnotation(FieldIndex(3))
        serialDesc
    }
}
