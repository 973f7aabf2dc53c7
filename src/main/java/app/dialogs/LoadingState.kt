package app.dialogs

/** The data is being loaded. */
object LoadingState : UiState() {
    override fun toString(): String = "Loading"
}
