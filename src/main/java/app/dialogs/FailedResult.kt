package app.dialogs

/**
 * Failed state (with reason).
 */
data class FailedResult(
    val exception: Throwable
) : UiState() {
    /**
     * Prints "Failed(...)" instead of the data class default "FailedResult(...)".
     */
    override fun toString(): String = "Failed(exception=$exception)"
}
