/*
 * Image record tied to an article id, holding its image and a source string.
 */
package app.data.pair

import app.data.meta.ImageSource

data class ImageLink(

    val id: Int,
    val articleId: Int,
    val url: ImageSource,
    val source: String
)
