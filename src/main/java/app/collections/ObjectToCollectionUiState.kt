/*
 * UI state of the collection picker screen.
 */
package app.collections

data class ObjectToCollectionUiState(
  val isLoading: Boolean,
  val error: String?,
  val collections: List<CollectionUiItem>
)
