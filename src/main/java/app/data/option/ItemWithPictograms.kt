/*
 * Has the same fields as Item, plus a mutable list of pictograms attached to the item.
 */
package app.data.option

import app.data.meta.ImageSource

data class ItemWithPictograms(val id: Int, val type: CollectionItemTypes, val collectionId: Int, val name: String, val shortDescription: String, val imageSource: ImageSource, val externalId: String, val createdAt: Long, val lastViewedAt: Long?, val pictograms: ArrayList<PictogramUI>)
