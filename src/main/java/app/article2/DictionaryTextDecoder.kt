/*
 * Reads one stored blob, decompresses it and returns the requested character range. The first two
 * bytes pick the path: a gzip header streams through GZIPInputStream, and anything else is read as
 * a 4-byte little-endian header followed by a Zstd frame that needs the shared dictionary.
 */
package app.article2

import com.github.luben.zstd.Zstd
import com.github.luben.zstd.ZstdDictDecompress
import app.data.query.RowMappers
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream

/**
 * Loads compressed text from the database and returns the range [from, to) of it.
 * The data is either Gzip or Zstd (with a dictionary) compressed.
 */
internal class DictionaryTextDecoder(
    private val dao: RowMappers,
    private val id: Long,
    private val from: Long,
    private val to: Long,
) {
    suspend operator fun invoke(): String? {
        val bytes = dao.queryBytes(id.toInt()) ?: return null
        // 0x1f 0x8b is the standard gzip magic number. Blobs shorter than two bytes go to the Zstd
        // branch.
        if (bytes.size >= 2 && (bytes[0] == 0x1f.toByte()) && (bytes[1] == 0x8b.toByte())) {
            val readBytes = ByteArrayInputStream(bytes).use {
                GZIPInputStream(it).use { gis ->
                    val maxEntrySizeBytes = 65 * 1024
                    // The read buffer is the larger of 65 KiB and the compressed size.
                    val buffer = ByteArray(if (bytes.size > maxEntrySizeBytes) bytes.size else maxEntrySizeBytes)
                    val dataBytes = ByteArrayOutputStream()
                    dataBytes.use {
                        while (true) {
                            val r = gis.read(buffer)
                            // read returns -1 at end of stream, and a zero-length read also ends
                            // the loop.
                            if (r <= 0) break
                            dataBytes.write(buffer, 0, r)
                        }
                    }
                    dataBytes.toByteArray()
                }
            }
            // This decodes with the platform default charset. from and to are character offsets
            // into the decoded text, and substring throws if they fall outside it.
            return String(readBytes).substring(from.toInt(), to.toInt())

        } else {
            // Without the dictionary the Zstd branch cannot run, so it fails at once instead of
            // returning null.
            val dict = CompressionDictionary.bytes
                ?: throw Exception("Can't load dictionary. Application is damaged, please uninstall and reinstall it.")
            // Header: low 4 bits hold the compression type, the rest the decompressed size.
            val lengthAndType = (0xFF and bytes[0].toInt()) or
                    ((0xFF and bytes[1].toInt()) shl 8) or
                    ((0xFF and bytes[2].toInt()) shl 16) or
                    ((0xFF and bytes[3].toInt()) shl 24)
            // Only type 1 is accepted. For example, a header of 0x321 gives type 0x321 and 0xF = 1
            // and size 0x321 shr 4 = 50 bytes.
            if ((lengthAndType and 0x0F) != 1)
                throw Exception("Unknown type compression. Application is damaged, please uninstall and reinstall it.")

            // The 4 header bytes are skipped. The size taken from the header tells Zstd how large
            // the output is.
            val decompressed = Zstd.decompress(
                bytes.copyOfRange(4, bytes.size), ZstdDictDecompress(dict),
                (lengthAndType shr 4))
            val str = String(decompressed, StandardCharsets.UTF_8)
            return str.substring(from.toInt(), to.toInt())
        }
    }
}
