package app.screen

/**
 * The item the collection picker files: its type (CollectionItemTypes value), its id in its own
 * source, title, definition and main image URL.
 */
data class CollectionParams(
    val type: Int,
    val externalId: String,
    val title: String,
    val definition: String,
    val mainImage: String
)
