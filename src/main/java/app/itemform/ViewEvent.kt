package app.itemform

/**
 * One-off events of the item form: ShowError shows a message, CitationEntry leaves the screen.
 * The view model names them ItemEditEvent.ShowError and ItemEditEvent.NavigateBack.
 */
sealed class ViewEvent {
    companion object {
        fun ShowError(message: String): ViewEvent = app.itemform.ShowError(message)

        val NavigateBack: ViewEvent get() = CitationEntry
    }
}

/**
 * Leaves the form.
 */
object CitationEntry : ViewEvent()

typealias ItemEditEvent = ViewEvent
