package app.data.converter

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Stores an embedding (FloatArray) as a BLOB: four little-endian bytes per value. */
object FloatArrayCodec {

    @JvmStatic
    fun encode(values: FloatArray?): ByteArray? {
        if (values == null) return null
        val buffer = ByteBuffer.allocate(values.size * 4).order(ByteOrder.LITTLE_ENDIAN)
        buffer.asFloatBuffer().put(values)
        return buffer.array()
    }

    /** Null for a null BLOB or one whose length is not a multiple of four. */
    @JvmStatic
    fun decode(bytes: ByteArray?): FloatArray? {
        if (bytes == null || bytes.size % 4 != 0) return null
        val values = FloatArray(bytes.size / 4)
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(values)
        return values
    }
}
