/*
 * A row projection pairing an item's collection, external id and type with an optional pictogram.
 */
package app.collection

data class ItemEntityPictograms(val collectionId: Long, val externalId: String, val type: Int, val pictogram: String?)
