/*
 * Builds plain share text from CRLF-separated lines, then trims the whole result. The lines are a
 * fixed link, the app title ending in a single " (Free)", the parsed article title, the first 500
 * characters of the markup-free text, and then the full text.
 */
package app.article

import android.content.Context
import android.text.Html
import app.text.QueryParser
import com.app.R

fun DetailState.ShareTextBuilder(context: Context): String {
    // fromHtml parses the article HTML, and toString keeps only the visible text.
    val text =
        Html.fromHtml(article.text).toString()
    // FreeTitle has "(Free)" removed, is trimmed, and then gets " (Free)" appended, so "Title
    // (Free)" and "Title" both end as "Title (Free)".
    return (
        "https://apps.example/dicdiseases\r\n" +
            context.getString(R.string.FreeTitle)
                .replace(
                    "(Free)",
                    ""
                ).trim() + " (Free)\r\n" +
            QueryParser.parse(
                -1,
                article.title
            ) + "\r\n" +
            text.take(
                500
            ) +
            "\r\n" +
            text
                .replace("<h2>", "")
                .replace("</h2>", "")
                .replace("<hr/>", " - ")
                .replace("<p>", "")
                .replace("</p>", "\r\n")
                .replace("<ul>", "")
                .replace("</ul>", "\r\n")
                .replace("<li>", " - ")
                .replace("</li>", "\r\n")
                .replace("&#39;", "'")
                .replace("&#34;", "\"")
                .replace("<h3>", "")
                .replace("</h3>", "\r\n")
                .replace("<strong>", "")
                .replace("</strong>", "")
                .replace("<em>", "")
                .replace("</em>", "")
    ).trim()
}
