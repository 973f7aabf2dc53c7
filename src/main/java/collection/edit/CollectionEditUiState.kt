/*
 * Snapshot of the edit screen, replaced through copy whenever the view model changes a field.
 */
package collection.edit

import app.data.meta.DrawableResId

data class CollectionEditUiState(
    val collectionId: Int = 0,
    val name: String,
    val nameError: String?,
    val definition: String,
    val selectedImageRes: Pair<String, DrawableResId>,
    val isLoading: Boolean,
    val isValid: Boolean
)
