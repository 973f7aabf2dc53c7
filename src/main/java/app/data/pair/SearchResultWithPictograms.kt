/*
 * Same fields as SearchResult, plus an untyped, mutable ArrayList of pictograms.
 */
package app.data.pair

import app.data.meta.ImageSource

data class SearchResultWithPictograms(
    val id: Int,
    val entityId: Int,
    val title: String,
    val shortDefinition: String,
    val mainImage: ImageSource,
    val pictograms: ArrayList<Any>
)
