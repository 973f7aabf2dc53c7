/*
 * One stored item in a collection, with its type, creation time and optional last-viewed time.
 */
package app.data.option

import app.data.meta.ImageSource

data class Item(val id: Int, val type: CollectionItemTypes, val collectionId: Int, val name: String, val shortDescription: String, val imageSource: ImageSource, val externalId: String, val createdAt: Long, val lastViewedAt: Long?)
