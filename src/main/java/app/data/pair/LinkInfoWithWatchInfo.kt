/*
 * Linked content entry with a CategoryType, an image, an external URL and a watched flag.
 */
package app.data.pair

import app.data.meta.ImageSource

data class LinkInfoWithWatchInfo(
    val id: Int,
    val linkUrl: String,
    val type: CategoryType,
    val `abstract`: String,
    val mainImage: ImageSource,
    val externalUrl: String,
    val isWatched: Boolean
)
