/*
 * The pictogram projection plus the owning collection's name, which may be null.
 */
package app.collection

data class ItemEntityPictogramsAndName(
    val collectionId: Long,
    val externalId: String,
    val type: Int,
    val pictogram: String?,
    val collectionName: String?
)
