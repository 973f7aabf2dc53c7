/*
 * Holds the url to preview and the name of the source article.
 */
package app.screen2

data class PreviewParams(
    val url: String,
    val nameArticleFrom: String,
) {
    override fun toString(): String = "Params(url=$url, nameArticleFrom=$nameArticleFrom)"
}
