package app.svg

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.file.FileResource
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException

/**
 * kind fixes the source type. 0 is an InputStream of SVG text, 1 a Bitmap, 2 a Drawable, and any
 * other value a File.
 */
class SvgDecoder(@JvmField val kind: Int) : ResourceDecoder<Any, Any> {
    override fun decode(
        source: Any,
        targetWidth: Int,
        targetHeight: Int,
        options: Options
    ): Resource<Any> {
        when (kind) {
            0 -> {
                val stream = source as InputStream
                try {
                    val svg: SVG = SVG.getFromInputStream(stream)
                    // A document without a root is rejected (AndroidSVG throws "SVG document is
                    // empty"), so no zero-size image is produced.
                    val width = svg.documentWidth
                    val height = svg.documentHeight
                    // A missing viewBox is set to the document's own absolute size, and width and
                    // height to 100%, so the picture scales to the target instead of keeping its
                    // intrinsic size.
                    if (svg.documentViewBox == null && width > 0 && height > 0) {
                        svg.setDocumentViewBox(0.0f, 0.0f, width, height)
                    }
                    svg.setDocumentWidth("100%")
                    svg.setDocumentHeight("100%")
                    return SimpleResource(svg)
                } catch (e: SVGParseException) {
                    // Parse failures surface as IOException, so callers handle them like other
                    // read errors.
                    throw IOException("Cannot load SVG from stream", e)
                }
            }
            1 -> {
                val bitmap = source as Bitmap
                return SimpleResource(bitmap)
            }
            2 -> return SimpleResource(source as Drawable)
            else -> {
                val file = source as File
                @Suppress("UNCHECKED_CAST")
                return FileResource(file) as Resource<Any>
            }
        }
    }

    override fun handles(
        source: Any,
        options: Options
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
