package app.dialogs

/** The data is loaded. */
data class EmitWrapper(
    val data: Any?
) : UiState() {
    override fun toString(): String = "Success(data=$data)"
}
