/*
 * Static helpers with no shared state: joining strings, ints, longs and objects in a fixed order,
 * turning small int codes into names or codes, two small arithmetic formulas, shortcuts for maps
 * and the log, and the accent-free lower-case text the search compares. Each call stands alone.
 * Only the helpers that take a caller's StringBuilder change anything they did not create.
 */
package app.installation;

import android.util.Log;

import androidx.fragment.app.Fragment;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;

public abstract class StringHelper {
    /**
     * Appends the three parts in argument order to the caller's builder and returns nothing. The
     * long is written in decimal.
     */
    public static void appendLongParts(StringBuilder builder, String first, long second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static void appendStringParts(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * Maps 1 to 9 to a side name, so 4 gives "RIGHT". Zero, negatives and anything above 9 reach
     * throw null, which raises a NullPointerException.
     */
    public static String constraintSideName(int side) {
        switch (side) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw null;
        }
    }

    /**
     * Returns 4 for any non-null string, including an empty one, and 1 only for null.
     */
    public static int stringPresenceCode(String value) {
        if (value != null) {
            return 4;
        }
        return 1;
    }

    /**
     * Returns 1 to 4 unchanged: 3 fails the first test of the nested ternary, passes the second
     * and yields 3. Any other value throws a NullPointerException.
     */
    public static int mapKindCode(int kind) {
        if (kind != 1) {
            if (kind != 2 && kind != 3 && kind != 4) {
                throw null;
            }
            return kind != 2 ? kind != 3 ? 4 : 3 : 2;
        }
        return 1;
    }

    /**
     * Example: value 10, offset 2, scale 0.5 and base 1 give (8 * 0.5) + 1 = 5.
     */
    public static float scaleOffsetFloat(float value, float offset, float scale, float base) {
        return ((value - offset) * scale) + base;
    }

    /**
     * Integer division truncates before the multiply, so 7, 2, 3, 1 gives (3 * 3) + 1 = 10 rather
     * than 11.5. A divisor of 0 throws ArithmeticException, and large products wrap.
     */
    public static int divideScaleOffset(int value, int divisor, int offset, int base) {
        return ((value / divisor) * offset) + base;
    }

    /**
     * The seed is added to the string's hash before the multiply, and int overflow wraps. A null
     * string throws NullPointerException.
     */
    public static int hashMix(int seed, int mult, String value) {
        return (value.hashCode() + seed) * mult;
    }

    /**
     * The char goes last although it is the first parameter, so ('!', "a", "b") gives "ab!".
     */
    public static String concatWithChar(char ch, String a, String b) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(ch);
        return sb.toString();
    }

    /**
     * The layout is prefix, a, mid, b, so (3, 4, "x=", ",") gives "x=3,4".
     */
    public static String concatWithInts(int a, int b, String prefix, String mid) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(a);
        sb.append(mid);
        sb.append(b);
        return sb.toString();
    }

    /**
     * The layout is prefix, d, mid, s, strSuffix.
     */
    public static String concatWithIntsAndStrings(int d, int s, String prefix, String mid, String strSuffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(d);
        sb.append(mid);
        sb.append(s);
        sb.append(strSuffix);
        return sb.toString();
    }

    public static String concatWithIntAndStrings(int value, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendHexString(int code, StringBuilder builder) {
        builder.append(Integer.toHexString(code));
        return builder.toString();
    }

    /**
     * The string named suffix starts the result and the object follows through its toString; a
     * null object appears as "null". A null suffix makes the StringBuilder constructor throw.
     */
    public static String concatWithObject(Object obj, String suffix) {
        StringBuilder sb = new StringBuilder(suffix);
        sb.append(obj);
        return sb.toString();
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(fragment);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatTwo(String a, String b) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        return sb.toString();
    }

    public static String concatThree(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String concatFour(String a, String b, String c, String d) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb.toString();
    }

    /**
     * The cast sends the builder through append(Object), which adds the builder's current text.
     */
    public static String concatWithBuilder(String prefix, StringBuilder builder) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append((Object) builder);
        return sb.toString();
    }

    /**
     * Writes into the caller's builder and returns its whole content, not just the part appended
     * here. The next two methods behave the same way.
     */
    public static String appendIntAndString(StringBuilder builder, int value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    public static String appendLongAndChar(StringBuilder builder, long value, char ch) {
        builder.append(value);
        builder.append(ch);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * These three return the builder itself so callers can keep appending. Here the int sits
     * between a and b.
     */
    public static StringBuilder newBuilderWithInt(int value, String a, String b) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(value);
        sb.append(b);
        return sb;
    }

    /**
     * The order is a, b, c, then the int, then d.
     */
    public static StringBuilder newBuilderWithIntFour(int value, String a, String b, String c, String d) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(value);
        sb.append(d);
        return sb;
    }

    public static StringBuilder newBuilderFive(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    /**
     * The returned set is new and empty and has no link to the map just written.
     */
    public static LinkedHashSet putAndNewSet(LinkedHashMap map, String key, Object value) {
        map.put(key, value);
        return new LinkedHashSet();
    }

    /**
     * The code is appended after the message, and the text is logged at warning level under the
     * given tag.
     */
    public static void logWarning(int code, String msg, String tag) {
        StringBuilder sb = new StringBuilder(msg);
        sb.append(code);
        Log.w(tag, sb.toString());
    }

    /**
     * Both ints are boxed to Integer. If key and key2 are equal, the second value replaces the
     * first.
     */
    public static void putTwoEntries(int value, HashMap map, String key, int value2, String key2) {
        map.put(key, value);
        map.put(key2, value2);
    }

    /**
     * The search text as the search compares it: lower case, accents taken off (NFD, then the
     * combining marks dropped).
     */
    public static String normalize(String text) {
        // Locale.ROOT keeps lower-casing free of per-locale rules such as the Turkish dotted i.
        // For example, NFD turns "Évian" into E plus a combining accent; the mark is then dropped
        // and the result is "evian".
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{Mn}+", "").toLowerCase(Locale.ROOT);
    }
}
