/*
 * Holds the item edit form's shown values, name error text, loading flag and validity flag.
 */
package app.itemform

data class ItemEditUiState(
    val itemId: Int = 0,
    val name: String,
    val nameError: String?,
    val definition: String,
    val isLoading: Boolean,
    val isValid: Boolean
)
