/*
 * Top-level helpers that never call one another: 1-based integer codes mapped to constant names,
 * Int hash and size arithmetic that wraps on overflow, dot-joining of strings, moving a View
 * between parent and visibility states, and thin wrappers for SQLite transactions, JSON lookup,
 * timeouts, logging and null checks.
 */
package app.util

import android.database.sqlite.SQLiteTransactionListener
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.g0_2
import com.applovin.impl.l4_2
import com.applovin.impl.sdk.n_2
import com.applovin.impl.sdk.utils.JsonUtils
import com.applovin.mediation.MaxAdListener
import com.explorestack.protobuf.GeneratedMessageV3
import com.explorestack.protobuf.Internal
import com.explorestack.protobuf.LazyStringList
import enums.EnumSupport
import io.requery.android.database.sqlite.SQLiteDatabase
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Intrinsics
import org.json.JSONArray
import org.json.JSONObject

/**
 * Throws for every value, which is ignored; the Nothing type lets callers use it as an expression.
 */
fun throwClassCast(value: Any?): Nothing = throw ClassCastException()

// Checks both named parameters for null before delegating to r()
fun matchesDescriptor(
    first: Tc.b_2?,
    firstName: String,
    second: Sc.h_2?,
    secondName: String,
    other: Sc.h_2
): Boolean {
    Intrinsics.checkNotNullParameter(first, firstName)
    Intrinsics.checkNotNullParameter(second, secondName)
    return first!!.r(other)
}

/**
 * Tags are 1-based; 0 or anything above 10 gives the string "null", not a null reference.
 */
fun jsonTokenName(tag: Int): String = when (tag) {
    1 -> "BEGIN_ARRAY"
    2 -> "END_ARRAY"
    3 -> "BEGIN_OBJECT"
    4 -> "END_OBJECT"
    5 -> "NAME"
    6 -> "STRING"
    7 -> "NUMBER"
    8 -> "BOOLEAN"
    9 -> "NULL"
    10 -> "END_DOCUMENT"
    else -> "null"
}

fun sourceValues(): IntArray = EnumSupport.valuesOf(5)

fun sourceValuesAlt(): IntArray = EnumSupport.valuesOf(3)

fun registrationStateName(value: Int): String = when (value) {
    1 -> "ATTEMPT_MIGRATION"
    2 -> "NOT_GENERATED"
    3 -> "UNREGISTERED"
    4 -> "REGISTERED"
    5 -> "REGISTER_ERROR"
    else -> "null"
}

fun configStatusName(value: Int): String = when (value) {
    1 -> "OK"
    2 -> "BAD_CONFIG"
    else -> "null"
}

fun authStatusName(value: Int): String = when (value) {
    1 -> "OK"
    2 -> "BAD_CONFIG"
    3 -> "AUTH_ERROR"
    else -> "null"
}

fun transitionName(value: Int): String = when (value) {
    1 -> "NONE"
    2 -> "ADDING"
    3 -> "REMOVING"
    else -> "null"
}

/**
 * Same codes as fragmentStateName, but an unknown value throws NullPointerException instead of
 * returning "null".
 */
fun visibilityName(value: Int): String = when (value) {
    1 -> "REMOVED"
    2 -> "VISIBLE"
    3 -> "GONE"
    4 -> "INVISIBLE"
    else -> throw NullPointerException()
}

fun fragmentStateName(value: Int): String = when (value) {
    1 -> "REMOVED"
    2 -> "VISIBLE"
    3 -> "GONE"
    4 -> "INVISIBLE"
    else -> "null"
}

fun beginTransaction(database: SQLiteDatabase) {
    database.beginTransaction()
}

fun beginTransactionWithListener(database: SQLiteDatabase, transactionListener: SQLiteTransactionListener) {
    database.beginTransactionWithListener(transactionListener)
}

fun throwUnsupported(sql: String): Nothing = throw UnsupportedOperationException()

/**
 * Wraps silently on overflow; 2, 3, 4, 5 gives (2*3+4)*5 = 50.
 */
fun combineHash(first: Int, second: Int, third: Int, fourth: Int): Int =
    (first * second + third) * fourth

fun encodeNullable(encoder: Tc.d_2, serializer: Qc.b_2<Any?>, value: Any?) {
    // When this is true the value goes to encoder.A even if null; otherwise null goes to
    // encoder.o() and anything else to A.
    if (serializer.descriptor.b()) {
        encoder.A(serializer, value)
        return
    }

    if (value == null) {
        encoder.o()
        return
    }

    encoder.A(serializer, value)
}

fun hashDouble(value: Double): Int {
    val bits = java.lang.Double.doubleToLongBits(value)
    // XOR of the high and low halves: 1.0 has bits 0x3FF0000000000000, giving 0x3FF00000; every
    // NaN maps to one bit pattern, while 0.0 and -0.0 differ.
    return (bits xor (bits ushr 32)).toInt()
}

/**
 * 1.0f has bits 0x3F800000, so modifier 1 and seed 2 give (1065353216 + 1) * 2 = 2130706434;
 * larger products wrap.
 */
fun hashFloat(value: Float, modifier: Int, seed: Int): Int =
    (java.lang.Float.floatToIntBits(value) + modifier) * seed

/**
 * Multiplies before dividing, and the division truncates: 5, 3, 2, 1 gives 15 / 2 + 1 = 8.
 */
fun scaleOffset(bitFieldIndex: Int, multiplier: Int, divisor: Int, addend: Int): Int =
    bitFieldIndex * multiplier / divisor + addend

fun hashMix(value: Int, keyPrefix: Int, keyOffset: Int, seed: Int, multiplier: Int): Int =
    ((value + keyPrefix) * keyOffset + seed) * multiplier

fun hashLongField(value: Long, keyOffset: Int, seedMultiplier: Int, modifier: Int, multiplier: Int): Int =
    ((Internal.hashLong(value) + keyOffset) * seedMultiplier + modifier) * multiplier

fun computeStringFieldSize(list: LazyStringList, index: Int, baseSize: Int): Int =
    baseSize + GeneratedMessageV3.computeStringSizeNoTag(list.getRaw(index))

/**
 * Dots go only between elements, so ["a", "b"] gives "a.b"; a null element is written as "null",
 * and a non-CharSequence one makes the cast throw.
 */
fun joinWithDots(parts: ArrayList<*>): String {
    val builder = StringBuilder()

    for (index in parts.indices) {
        if (index > 0) {
            builder.append(".")
        }
        builder.append(parts[index] as CharSequence?)
    }

    return builder.toString()
}

fun joinListWithDots(parts: MutableList<*>): String {
    val builder = StringBuilder()

    for (index in parts.indices) {
        if (index > 0) {
            builder.append(".")
        }
        builder.append(parts[index] as CharSequence?)
    }

    return builder.toString()
}

fun joinArrayWithDots(parts: Array<CharSequence>): String {
    val builder = StringBuilder()

    if (parts.isNotEmpty()) {
        builder.append(parts[0])
        for (index in 1 until parts.size) {
            builder.append(".")
            builder.append(parts[index])
        }
    }

    return builder.toString()
}

fun applyFragmentVisibility(transition: Int, view: View, container: ViewGroup) {
    g0_2.K(2)

    // Ordinals 0 to 3 detach, show, set GONE (8) or set INVISIBLE (4); any other ordinal changes
    // nothing.
    when (EnumSupport.ordinalOf(transition)) {
        0 -> {
            val parent = view.parent as? ViewGroup
            if (parent != null) {
                if (g0_2.K(2)) {
                    view.toString()
                    parent.toString()
                }
                parent.removeView(view)
            }
        }

        1 -> {
            if (g0_2.K(2)) {
                view.toString()
            }
            // A view already inside another ViewGroup stays there and is only made visible.
            if (view.parent !is ViewGroup) {
                if (g0_2.K(2)) {
                    view.toString()
                    container.toString()
                }
                container.addView(view)
            }

            view.visibility = 0
        }

        2 -> {
            if (g0_2.K(2)) {
                view.toString()
            }
            view.visibility = 8
        }

        3 -> {
            if (g0_2.K(2)) {
                view.toString()
            }
            view.visibility = 4
        }
    }
}

/**
 * A new empty JSONArray is built on every call as the fallback, even when key is present.
 */
fun getJsonArrayOrEmpty(key: String, source: JSONObject?): JSONArray =
    JsonUtils.getJSONArray(source, key, JSONArray())

/**
 * 5 SECONDS becomes 5000 ms; toMillis saturates at Long.MAX_VALUE rather than overflowing.
 */
fun timeoutEntry(key: String, amount: Long, unit: TimeUnit): l4_2 =
    l4_2.a(key, unit.toMillis(amount))

/**
 * Returns only for null; any non-null value throws ClassCastException.
 */
fun requireNull(value: Any?) {
    if (value != null) throw ClassCastException()
}

fun requireNullList(value: MutableList<*>?) {
    if (value != null) throw ClassCastException()
}

/**
 * A null listener is appended as "null", and the caller's builder keeps the appended text.
 */
fun logListener(builder: StringBuilder, listener: MaxAdListener?, log: n_2, tag: String) {
    builder.append(listener)
    log.a(tag, builder.toString())
}

fun logConcatenated(prefix: String, message: String?, log: n_2, tag: String) {
    log.a(tag, StringBuilder(prefix).append(message).toString())
}

/**
 * Mutates the caller's builder and returns a snapshot: "id=", 42, ";" gives "id=42;".
 */
fun appendLongWithSeparator(builder: StringBuilder, value: Long, separator: String): String {
    builder.append(value)
    builder.append(separator)
    return builder.toString()
}

/**
 * An empty list still counts as present; only null gives false.
 */
fun isListPresent(value: CopyOnWriteArrayList<*>?): Boolean = value != null
