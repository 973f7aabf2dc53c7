/*
 * Pairs a pictogram name with the name of its collection.
 */
package app.data.pair

data class PictogramIconWithCollectionName(
    val pictogramName: String,
    val collectionName: String
)
