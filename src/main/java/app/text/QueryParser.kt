package app.text

import androidx.core.text.HtmlCompat

/**
 * Turns stored text, which may hold HTML markup, into plain text for titles, share text,
 * analytics values and notification lines. limit is the most characters kept; -1 keeps all.
 */
object QueryParser {

    @JvmStatic
    fun parse(limit: Int, text: String?): String {
        if (text.isNullOrEmpty()) return ""
        val plain = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
        return if (limit >= 0 && plain.length > limit) plain.substring(0, limit) else plain
    }

    /** Same as parse. */
    @JvmStatic
    fun clean(limit: Int, text: String?): String = parse(limit, text)

    /** Same as parse. */
    @JvmStatic
    fun truncate(limit: Int, text: String?): String = parse(limit, text)
}
