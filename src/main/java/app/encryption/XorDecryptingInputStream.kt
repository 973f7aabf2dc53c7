/*
 * Both read paths share one key cursor, so single-byte and bulk reads can be mixed and still stay
 * aligned with the key. The key array is copied when the stream is built, so later changes to the
 * caller's array do not affect decoding.
 */
package app.encryption

import java.io.FilterInputStream
import java.io.InputStream

// Decodes the wrapped stream by XOR-ing every byte with a repeating key.
class XorDecryptingInputStream(stream: InputStream, keyBytes: ByteArray) : FilterInputStream(stream) {
    /**
     * This is the index of the key byte for the next decoded byte, and it wraps after the last key
     * byte; with a 3-byte key it runs 0, 1, 2, 0.
     */
    var keyPosition = 0
    val key = keyBytes.copyOf()

    override fun read(): Int {
        val byteRead = super.read()
        if (byteRead == -1) {
            return -1
        } else {
            val nextKeyByte = this.key[this.keyPosition]
            this.keyPosition = (this.keyPosition + 1) % this.key.size
            // The mask keeps the result within 0..255. Take byte 0x10 and key byte -1: the XOR
            // gives -17, and the mask turns it into 239, so it is not returned as a negative
            // value.
            return (byteRead xor nextKeyByte.toInt()) and 0xFF
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val bytesRead = super.read(buffer, offset, length)
        if (bytesRead == -1) {
            return -1
        } else {
            // Only the bytes actually filled are decoded and advance the key, and a read of zero
            // bytes leaves the position unchanged.
            for(i in 0..<bytesRead) {
                val index = offset + i
                val nextKeyByte = this.key[this.keyPosition]
                this.keyPosition = (this.keyPosition + 1) % this.key.size
                buffer[index] = (buffer[index].toInt() xor nextKeyByte.toInt()).toByte()
            }

            return bytesRead
        }
    }
}
