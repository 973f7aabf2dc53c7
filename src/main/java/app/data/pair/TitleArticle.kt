/*
 * Minimal article entry with ids, title and main image, but no definition text.
 */
package app.data.pair

import app.data.meta.ImageSource

data class TitleArticle(

    val id: Int,
    val entityId: Int,
    val title: String,
    val mainImage : ImageSource
)
