package app.collections2

/**
 * Something the user did on the recognition screen, handed to the view model's onEvent. UiEvent
 * itself, the companion, is the request to start recognising the chosen image.
 */
abstract class UiEvent {
    companion object : UiEvent() {
        fun Error(message: String): UiEvent = app.collections2.Error(message)
    }
}
