package app.json

/**
 * How each character below 93 is written inside a JSON string. escapeMarkers holds 0 for a
 * character written as is, 1 for one replaced by its escapeStrings entry, and otherwise the
 * character written after a backslash.
 */
object JsonEscape {

    @JvmField
    val escapeStrings: Array<String?> = arrayOfNulls(93)

    @JvmField
    val escapeMarkers: ByteArray = ByteArray(93)

    init {
        val hex = "0123456789abcdef"
        for (code in 0 until 32) {
            escapeStrings[code] = "\\u00" + hex[code shr 4] + hex[code and 15]
            escapeMarkers[code] = 1
        }
        for ((character, escape) in listOf('"' to '"', '\\' to '\\', '\t' to 't', '\b' to 'b', '\n' to 'n', '\r' to 'r', '\u000c' to 'f')) {
            escapeStrings[character.code] = "\\" + escape
            escapeMarkers[character.code] = escape.code.toByte()
        }
    }
}
