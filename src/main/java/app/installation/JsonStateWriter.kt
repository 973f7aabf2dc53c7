/*
 * Wraps one untyped data object with a kind code and a boolean flag, and each method casts data to
 * the single type it works on. Those types are a StringBuilder for comma-separated ints, a Float
 * battery level for charge state, a text-direction heuristic for RTL checks, a bottom-sheet
 * behavior for insets, and a CharBuffer for JSON output. The secondary constructors fix kind and
 * decide what flag means. fromContext builds a kind 0 instance from the battery broadcast. A
 * method whose cast does not match data fails with a ClassCastException, so callers use only the
 * methods that match how the instance was built.
 */
package app.installation

import app.json.JsonEscape
import app.rollout.CharBuffer
import app.rollout.JsonBuffer
import app.rollout.JsonValueWriter
import app.text.TextDirectionConstants
import app.text.TextDirectionHeuristic
import app.view.InsetsListener
import app.view.PaddingState
import app.view.ViewDirection

import android.content.Context
import android.content.IntentFilter
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.core.view.WindowInsetsCompat

import com.appodeal.ads.segments.c_2
import com.google.android.material.bottomsheet.BottomSheetBehavior

open class JsonStateWriter(
    @JvmField var kind: Int,
    @JvmField val data: Any?,
    @JvmField var flag: Boolean
) : JsonValueWriter, InsetsListener {

    /**
     * Starts with flag true, so the first appendValue skips the separator.
     */
    constructor(data: Any?, kind: Int) : this(kind, data, true)

    constructor(segment: c_2?) : this(6, segment, false)

    constructor(flag: Boolean, values: Array<String>?) : this(7, values, flag)

    constructor(heuristic: TextDirectionHeuristic?, flag: Boolean) : this(3, heuristic, flag)

    override fun appendValue(buffer: JsonBuffer, value: Int) {
        // flag marks the first value and is cleared on the first call, so appending 1, 2 and 3
        // gives "1, 2, 3" with no leading comma.
        val builder = data as StringBuilder
        if (flag) {
            flag = false
        } else {
            builder.append(", ")
        }
        builder.append(value)
    }

    open fun hasFlag(): Boolean {
        return flag
    }

    open fun getLevel(): Float? {
        return data as Float?
    }

    /** 1 when not charging, 2 while charging below full, 3 when charging and full. */
    open fun chargeState(): Int {
        // Here flag means charging and data is the level fraction: a level of 0.5 while charging
        // gives 2, a level of 1.0 gives 3, and a null level gives 1 even while charging.
        if (flag) {
            val level = data as Float?
            if (level != null) {
                if (level < 0.99) {
                    return 2
                }
                return 3
            }
        }
        return 1
    }

    /** Checks the first strong directional character; falls back to [hasFlag] when none is found. */
    open fun isRtl(length: Int, text: CharSequence?): Boolean {
        // Requires non-null text and 0 <= length <= text.length, and only the first length
        // characters are scanned.
        if (text == null || length < 0 || text.length - length < 0) {
            throw IllegalArgumentException()
        }
        val heuristic = data as TextDirectionHeuristic?
        if (heuristic == null) {
            return hasFlag()
        }
        // 0: right-to-left, 1: left-to-right, 2: not yet known
        var state = 2
        var i = 0
        while (i < length && state == 2) {
            val directionality = Character.getDirectionality(text[i])
            val defaultHeuristic = TextDirectionConstants.defaultHeuristic
            // Codes follow Character.getDirectionality: 0 is left-to-right, 1 and 2 are
            // right-to-left, 14 and 15 are left-to-right embedding or override, and 16 and 17 are
            // right-to-left embedding or override. Any other code keeps the scan going, so for
            // "abc" the first char sets state 1 and the result is false.
            state = when (directionality.toInt()) {
                0 -> 1
                1, 2 -> 0
                14, 15 -> 1
                16, 17 -> 0
                else -> 2
            }
            i++
        }
        // A scan that ends with no strong character leaves state at 2 and defers to hasFlag.
        if (state != 0) {
            if (state != 1) {
                return hasFlag()
            }
            return false
        }
        return true
    }

    override fun onApplyInsets(view: View, insets: WindowInsetsCompat, padding: PaddingState): WindowInsetsCompat {
        val impl = insets.a
        val systemInsets = impl.getInsets(519)
        val gestureInsets = impl.getInsets(32)
        val behavior = data as BottomSheetBehavior<*>
        val top = systemInsets.top
        val right = systemInsets.right
        val left = systemInsets.left
        behavior.w = top
        val isRtl = ViewDirection.isLayoutRtl(view)
        // Each padding side keeps the view's current value unless its behavior option is set. In
        // that case it is rebuilt from the saved padding plus the inset, and in right-to-left
        // layouts start and end swap, so left uses padding.end.
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        if (behavior.o) {
            behavior.v = insets.a()
            paddingBottom = behavior.v + padding.bottom
        }
        if (behavior.p) {
            paddingLeft = (if (isRtl) padding.end else padding.start) + left
        }
        if (behavior.q) {
            paddingRight = (if (isRtl) padding.start else padding.end) + right
        }
        // A margin is set to its inset only when enabled and different, and layoutParams is
        // reassigned only if some margin changed.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var changed = false
        if (behavior.s && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left
            changed = true
        }
        if (behavior.t && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right
            changed = true
        }
        if (behavior.u && layoutParams.topMargin != systemInsets.top) {
            layoutParams.topMargin = systemInsets.top
            changed = true
        }
        if (changed) {
            view.layoutParams = layoutParams
        }
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        // The insets object is returned unchanged on both paths. behavior.P runs only when
        // behavior.o or flag is set.
        val consumeGestures = this.flag
        if (consumeGestures) {
            behavior.m = gestureInsets.bottom
        }
        if (!behavior.o && !consumeGestures) {
            return insets
        }
        behavior.P()
        return insets
    }

    /**
     * After reset, appendValue prefixes the next value with ", ", chargeState reports 1 and isRtl
     * falls back to false.
     */
    open fun reset() {
        this.flag = false
    }

    /**
     * Bytes, ints and shorts are widened to Long and written as decimal text, so a byte of -5
     * writes "-5".
     */
    open fun writeByte(value: Byte) {
        (data as CharBuffer).write(value.toLong().toString())
    }

    open fun writeChar(value: Char) {
        val buffer = data as CharBuffer
        buffer.ensureCapacity(buffer.size, 1)
        (buffer.array as CharArray)[buffer.size++] = value
    }

    open fun writeInt(value: Int) {
        (data as CharBuffer).write(value.toLong().toString())
    }

    open fun writeLong(value: Long) {
        (data as CharBuffer).write(value.toString())
    }

    open fun writeString(value: String) {
        (data as CharBuffer).write(value)
    }

    open fun writeShort(value: Short) {
        (data as CharBuffer).write(value.toLong().toString())
    }

    /** Writes the text in quotes, escaping characters marked in [JsonEscape]. */
    open fun writeQuotedString(text: String) {
        val buffer = data as CharBuffer
        // Reserves room for the text plus both quotes. The fast path copies the text after the
        // opening quote and scans the copy; three plain chars at size 10 put quotes at 10 and 14
        // and leave size 15.
        buffer.ensureCapacity(buffer.size, text.length + 2)
        val chars = buffer.array as CharArray
        val start = buffer.size
        val firstIndex = start + 1
        chars[start] = '"'
        val length = text.length
        text.toCharArray(chars, firstIndex, 0, length)
        val end = length + firstIndex
        for (i in firstIndex until end) {
            val ch = chars[i]
            val markers = JsonEscape.escapeMarkers
            // Only a char inside the marker table with a non-zero marker needs escaping, and chars
            // at or beyond the table size are copied as they are.
            if (ch.code < markers.size && markers[ch.code].toInt() != 0) {
                // Rewrite from the first character that needs escaping
                var position = i
                val textLength = text.length
                for (j in i - firstIndex until textLength) {
                    buffer.ensureCapacity(position, 2)
                    val c = text[j]
                    val escapeMarkers = JsonEscape.escapeMarkers
                    if (c.code < escapeMarkers.size) {
                        val marker = escapeMarkers[c.code]
                        if (marker.toInt() != 0) {
                            // Marker 1 takes its replacement text from escapeStrings, and any
                            // other non-zero marker writes a backslash followed by the marker
                            // value as a char.
                            if (marker.toInt() == 1) {
                                val escaped = JsonEscape.escapeStrings[c.code]!!
                                buffer.ensureCapacity(position, escaped.length)
                                escaped.toCharArray(buffer.array as CharArray, position, 0, escaped.length)
                                position += escaped.length
                                buffer.size = position
                                continue
                            }
                            val array = buffer.array as CharArray
                            array[position] = '\\'
                            array[position + 1] = marker.toInt().toChar()
                            position += 2
                            buffer.size = position
                            continue
                        }
                        (buffer.array as CharArray)[position++] = c
                    } else {
                        (buffer.array as CharArray)[position++] = c
                    }
                }
                // Closes the quote after the escaped output and returns, bypassing the fast-path
                // ending.
                buffer.ensureCapacity(position, 1)
                (buffer.array as CharArray)[position] = '"'
                buffer.size = position + 1
                return
            }
        }
        // Nothing needed escaping, so the copied text stands and only the closing quote is added.
        chars[end] = '"'
        buffer.size = end + 1
    }

    open fun beginArray() {}

    open fun endArray() {}

    override fun toString(): String {
        return when (kind) {
            // Only kind 8 has its own form: a fixed text when flag is set, otherwise data's own
            // toString.
            8 -> if (flag) "FALL_THROUGH" else data.toString()
            else -> super.toString()
        }
    }

    companion object {

        @JvmStatic
        fun fromContext(context: Context): JsonStateWriter {
            var charging = false
            var level: Float? = null
            try {
                // Registering a null receiver returns the latest sticky battery broadcast, or
                // null, without subscribing to updates.
                val intent = context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
                if (intent != null) {
                    val status = intent.getIntExtra("status", -1)
                    // Status 2 and status 5 both count as charging, and a missing status of -1
                    // leaves charging false.
                    if (status != -1 && (status == 2 || status == 5)) {
                        charging = true
                    }
                    val rawLevel = intent.getIntExtra("level", -1)
                    val scale = intent.getIntExtra("scale", -1)
                    if (rawLevel != -1 && scale != -1) {
                        // Level is rawLevel / scale, so 50 of 100 gives 0.5; a missing extra
                        // leaves level null.
                        level = rawLevel.toFloat() / scale
                    }
                }
            } catch (e: IllegalStateException) {
                // On this exception the defaults stand: not charging, with a null level.
                Log.e("FirebaseCrashlytics", "An error occurred getting battery state.", e)
            }
            return JsonStateWriter(0, level, charging)
        }
    }
}
