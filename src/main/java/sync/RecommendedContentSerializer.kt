/*
 * Converts RecommendedContent to and from a kotlinx.serialization format as two primitive
 * elements, id at index 0 and score at index 1, so no child serializer array is needed. Writing
 * omits either field when it holds its zero default unless the format asks for defaults. Reading
 * starts from zero and replaces those values with whatever elements the input carries.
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

public object RecommendedContentSerializer : kotlinx.serialization.internal.GeneratedSerializer<RecommendedContent> {
    override fun serialize(
        encoder: kotlinx.serialization.encoding.Encoder,
        value: RecommendedContent,
    ) {
        val serialDesc = RecommendedContentSerializer.descriptor
        val output = encoder.beginStructure(serialDesc)
        // Fields holding their default are written only when the format asks for defaults.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || value.id != 0) {
            output.encodeIntElement(serialDesc, 0, value.id)
        }
        // compareTo tells -0f from 0f, so a score of -0f gives -1 and is written, while 0f gives 0
        // and is skipped unless defaults are requested.
        if (output.shouldEncodeElementDefault(serialDesc, 1) || value.score.compareTo(0f) != 0) {
            output.encodeFloatElement(serialDesc, 1, value.score)
        }
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): RecommendedContent {
        val serialDesc = RecommendedContentSerializer.descriptor
        val input = decoder.beginStructure(serialDesc)
        // Both start at the constructor defaults so a missing element decodes as zero.
        var key: Int = 0
        var value: Float = 0f
        loop@ while (true) {
            val idx = input.decodeElementIndex(serialDesc)
            when (idx) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> key = input.decodeIntElement(serialDesc, 0)
                // A repeated element simply overwrites the earlier value.
                1 -> value = input.decodeFloatElement(serialDesc, 1)
                else -> throw kotlinx.serialization.UnknownFieldException(idx)
            }
        }
        input.endStructure(serialDesc)
        return RecommendedContent(
            id=key,
            score=value
        )
    }

    override fun typeParametersSerializers() = arrayOf<KSerializer<*>>()

    override fun childSerializers() = arrayOf<KSerializer<*>>(Int.serializer(), Float.serializer())

    override val descriptor: SerialDescriptor = run {
        // The count 2 must match the addElement calls, each followed by its FieldIndex annotation.
        val serialDesc = PluginGeneratedSerialDescriptor("com.core.data.sync.RecommendedContent",
                RecommendedContentSerializer, 2)
        serialDesc.addElement("id", true)
        serialDesc.pushAnnotation(FieldIndex(1))
        serialDesc.addElement("score", true)
        serialDesc.pushAnnotation(FieldIndex(2))
        serialDesc
    }
}
