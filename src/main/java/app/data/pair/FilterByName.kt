/*
 * Pairs a category name with the FilterMode to apply to it.
 */
package app.data.pair

data class FilterByName(
    val categoryName: String,
    val filterType: FilterMode
)
