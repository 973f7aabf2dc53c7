package app.collections.ui

/**
 * Each inner list holds the photos of one collection.
 */
data class ScreenData(
    val collections: List<List<PhotoModel>>
)
