/*
 * Holds bytes done toward a total, error text and a completion flag.
 */
package app.article.db

data class Progress(
    val currentBytes: Long,
    val totalBytes: Long = 100,
    val error: String = "",
    val isComplete: Boolean = false
)
