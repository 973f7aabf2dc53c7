/*
 * Converts Merged to and from a kotlinx.serialization format as a two-element structure, with
 * updateAt at index 0 and items at index 1, each item going through ItemSerializer via
 * Merged.CHILD_SERIALIZERS. serialize writes updateAt only when it differs from 0L, so 5L is
 * written and 0L is not, unless the format asks for defaults. deserialize starts from those
 * defaults, accepts elements in any order until DECODE_DONE and rejects any other index.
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
public object MergedSerializer : kotlinx.serialization.internal.GeneratedSerializer<Merged> {
    override fun serialize(
        encoder: kotlinx.serialization.encoding.Encoder,
        value: Merged,
    ) {
        val serialDesc = MergedSerializer.descriptor
        val output = encoder.beginStructure(serialDesc)
        val CHILD_SERIALIZERS = Merged.CHILD_SERIALIZERS
        // Fields holding their default are written only when the format asks for defaults.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || value.updateAt != 0L) {
            output.encodeLongElement(serialDesc, 0, value.updateAt)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 1) || value.items != listOf<Item>()) {
            output.encodeSerializableElement(serialDesc, 1, CHILD_SERIALIZERS[1] as KSerializer<List<Item>>, value.items)
        }
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): Merged {
        val serialDesc = MergedSerializer.descriptor
        val input = decoder.beginStructure(serialDesc)
        val CHILD_SERIALIZERS = Merged.CHILD_SERIALIZERS
        // These starting values must match Merged's constructor defaults, since an absent element
        // leaves them unchanged.
        var key: Long = 0L
        var value: List<Item> = listOf()
        loop@ while (true) {
            val idx = input.decodeElementIndex(serialDesc)
            when (idx) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> key = input.decodeLongElement(serialDesc, 0)
                // Passing the current list lets the decoder extend it when index 1 appears again.
                1 -> value = input.decodeSerializableElement(serialDesc, 1, CHILD_SERIALIZERS[1] as KSerializer<List<Item>>, value)
                else -> throw kotlinx.serialization.UnknownFieldException(idx)
            }
        }
        input.endStructure(serialDesc)
        return Merged(
            updateAt=key,
            items=value
        )
    }

    override fun typeParametersSerializers() = arrayOf<KSerializer<*>>()

    /**
     * Long.serializer stands in for the null first entry of Merged's array.
     */
    override fun childSerializers() = arrayOf<KSerializer<*>>(Long.serializer(),
        Merged.CHILD_SERIALIZERS[1]!!)

    override val descriptor: SerialDescriptor = run {
        // The element count 2 must equal the addElement calls that follow, and true marks each
        // element optional.
        val serialDesc = PluginGeneratedSerialDescriptor("com.core.data.sync.Merged", MergedSerializer, 2)
        serialDesc.addElement("updateAt", true)
        // Each FieldIndex attaches to the element added just before it.
        serialDesc.pushAnnotation(FieldIndex(1))
        serialDesc.addElement("items", true)
        serialDesc.pushAnnotation(FieldIndex(2))
        serialDesc
    }
}
