/*
 * Preview data for one article; only name and previewUrl may be null.
 */
package app.data.pair

data class ArticlePreview(
    val name: String?,
    val description: String,
    val previewWebP: String,
    val previewGif: String,
    val previewUrl: String?,
    val id: Int,
)
