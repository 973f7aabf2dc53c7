/*
 * One search hit with its title, short definition and main image source.
 */
package app.data.pair

import app.data.meta.ImageSource

data class SearchResult(
    val id: Int,
    val entityId: Int,
    val title: String,
    val shortDefinition: String,
    val mainImage: ImageSource
)
