/*
 * Immutable citation record that pairs a loaded article's title and image with the citation text.
 */
package app.data.range

import app.data.meta.ImageSource

data class CitationDto(
    val id: Int,
    val entityId: Int,
    val title: String,
    val text: String,
    val mainImage: ImageSource
)
