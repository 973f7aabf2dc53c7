package collection.edit

/**
 * The second value of selectedImageRes is the drawable resource that gets shown.
 */
data class CollectionEditUiState(
    val collectionId: Int = 0,
    val name: String,
    val nameError: String?,
    val definition: String,
    val selectedImageRes: Pair<Int, Int>,
    val isLoading: Boolean,
    val isValid: Boolean
)
