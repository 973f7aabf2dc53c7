/*
 * Holds small helpers for joining strings and numbers, hashing lists, indexing from the end,
 * building lookup handles, closing resources and naming stages.
 */
package app.common

import app.concurrent.ExecutorCloser
import app.recognition.DalriDexRepository

import java.util.ArrayList

import kotlin.jvm.internal.B_2
import kotlin.jvm.internal.v_2

/**
 * Adds a to the list's hash, then multiplies by b, with Int overflow wrapping; for example, hash
 * 3, a 2 and b 31 give 155.
 */
fun <T> hashCombine(list: List<T>, a: Int, b: Int): Int =
    (list.hashCode() + a) * b

/**
 * Index 1 returns the last element. Index 0, or an index above size, throws
 * IndexOutOfBoundsException.
 */
fun <T> getFromEnd(list: ArrayList<T?>, index: Int): T? = list[list.size - index]

fun concatIntString(a: Int, b: String): String = a.toString() + b

fun concatStringInt(a: String, b: Int): String = StringBuilder(a).append(b).toString()

fun concatStrings(a: String, b: String): String = a + b

fun concatThreeStrings(a: String, b: String, c: String): String = a + b + c

fun appendStringAndChar(sb: StringBuilder, x: String, ch: Char): String {
    sb.append(x)
    sb.append(ch)
    return sb.toString()
}

fun appendBooleanAndChar(sb: StringBuilder, x: Boolean, ch: Char): String {
    sb.append(x)
    sb.append(ch)
    return sb.toString()
}

/**
 * The string b comes first, so a=7 and b="x" start the result with "x7".
 */
fun buildFiveParts(a: Int, b: String, c: String, d: String, e: String): StringBuilder =
    StringBuilder(b).append(a).append(c).append(d).append(e)

fun buildLongParts(a: Long, b: String, c: String): StringBuilder =
    StringBuilder(b).append(a).append(c)

/**
 * Wraps owner, name, signature and flags in v_2 and returns whatever lookup.h gives for that
 * value.
 */
fun createReflectionHandle(
    owner: java.lang.Class<*>,
    name: String,
    signature: String,
    flags: Int,
    lookup: B_2
): DalriDexRepository {

    return lookup.h(

        v_2(

            owner,
            name,
            signature,
            flags

        )

    )

}

/**
 * Appends a, c, b, d, so each number is followed by its string; the result is only in sb.
 */
fun appendFourParts(a: Int, b: Int, c: String, d: String, sb: StringBuilder) {
    sb.append(a)
    sb.append(c)
    sb.append(b)
    sb.append(d)
}

// Closes or releases the resource with the call its type provides.
fun closeQuietly(closeable: AutoCloseable) {
    val manager = (closeable as? java.lang.AutoCloseable)
    if (manager != null) {
        manager.close()
        return
    }

    when (closeable) {

        is java.util.concurrent.ExecutorService -> {

            ExecutorCloser.close(closeable)

        }

        is android.content.res.TypedArray -> {

            closeable.recycle()

        }

        is android.media.MediaMetadataRetriever -> {

            closeable.release()

        }

        is android.media.MediaDrm -> {

            closeable.release()

        }

        is android.drm.DrmManagerClient -> {

            closeable.release()

        }

        is android.content.ContentProviderClient -> {

            closeable.release()

        }

        else -> {

            // Any type not listed above throws IllegalArgumentException.
            throw IllegalArgumentException()

        }

    }
}

/**
 * Only 1 to 6 have labels; any other value, 0 included, returns the text "null", not a null
 * reference.
 */
fun stageName(v: Int): String = when (v) {
    1 -> "INITIALIZE"
    2 -> "RESOURCE_CACHE"
    3 -> "DATA_CACHE"
    4 -> "SOURCE"
    5 -> "ENCODE"
    6 -> "FINISHED"
    else -> "null"
}
