package analytics.referrer

import java.net.URLDecoder

/**
 * Reads a query string such as the install referrer ("utm_source=a&utm_medium=b") into a map of
 * decoded names and values; a name without "=" gets an empty value.
 */
object QueryParser {
    fun parseQuery(query: String): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        for (pair in query.split('&')) {
            if (pair.isEmpty()) continue
            val index = pair.indexOf('=')
            val name = if (index >= 0) pair.substring(0, index) else pair
            val value = if (index >= 0) pair.substring(index + 1) else ""
            result[decodeOrRaw(name)] = decodeOrRaw(value)
        }
        return result
    }

    private fun decodeOrRaw(text: String): String =
        try {
            URLDecoder.decode(text, "UTF-8")
        } catch (e: IllegalArgumentException) {
            text
        }
}
