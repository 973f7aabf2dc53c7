package app.svg

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import drawable.DrawableResources
import engine.LoadedResource
import file.FileBackedResource
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale
import load.DecodeOptions
import load.Decoder
import resource.WrappedResource
import svgdoc.SpellcheckHolder
import svgdoc.SvgParseException
import svgdoc.SvgParser
import svgdoc.ViewBox

/**
 * kind fixes the source type. 0 is an InputStream of SVG text, 1 a Bitmap, 2 a Drawable, and any
 * other value a File.
 */
class SvgDecoder(@JvmField val kind: Int) : Decoder {
    override fun decode(
        source: Any,
        targetWidth: Int,
        targetHeight: Int,
        options: DecodeOptions
    ): LoadedResource {
        when (kind) {
            0 -> {
                val stream = source as InputStream
                try {
                    val svg: SpellcheckHolder = SvgParser().parse(stream)
                    // A document without a root is rejected, so no zero-size image is produced.
                    if (svg.root == null) {
                        throw IllegalArgumentException("SVG document is empty")
                    }
                    val width = svg.documentBox().width
                    if (svg.root == null) {
                        throw IllegalArgumentException("SVG document is empty")
                    }
                    val height = svg.documentBox().height
                    val info = svg.root ?: throw IllegalArgumentException("SVG document is empty")
                    // The viewBox is set to the document's own size and width and height to 100%,
                    // so the picture scales to the target instead of keeping its intrinsic size.
                    info.viewBox = ViewBox(0.0f, 0.0f, width, height)
                    info.width = SvgParser.parseLength("100%")
                    val info2 = svg.root ?: throw IllegalArgumentException("SVG document is empty")
                    info2.height = SvgParser.parseLength("100%")
                    return WrappedResource(svg)
                } catch (e: SvgParseException) {
                    // Parse failures surface as IOException, so callers handle them like other
                    // read errors.
                    throw IOException("Cannot load SVG from stream", e)
                }
            }
            1 -> {
                val bitmap = source as Bitmap
                return WrappedResource(bitmap, 1)
            }
            2 -> return DrawableResources.wrap(source as Drawable)
            else -> {
                val file = source as File
                return FileBackedResource(file)
            }
        }
    }

    override fun handles(
        source: Any,
        options: DecodeOptions
    ): Boolean {
        when (kind) {
            0 -> {
                val source = source as InputStream
                return try {
                    // Sniff the first characters of the stream for an <svg tag
                    val reader = BufferedReader(InputStreamReader(source))
                    val buf = CharArray(128)
                    // Only the first 128 chars are checked. An <svg tag placed later, for example
                    // after a long comment, is not found and the stream is refused.
                    reader.read(buf, 0, buf.size)
                    // Locale.ROOT keeps "<SVG" matching whatever the device locale is.
                    val header = String(buf).lowercase(Locale.ROOT)
                    return header.contains("<svg", false)
                } catch (e: Exception) {
                    false
                }
            }
            // Non-stream sources are always accepted.
            1 -> return true
            2 -> return true
            else -> return true
        }
    }

}
