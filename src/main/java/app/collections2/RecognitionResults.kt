package app.collections2

/** No recognition asked for: the chosen image is shown, waiting for the user to start. */
object ImagePending : ImageResult()

/** The recognition of the chosen image was asked for and runs. */
object ProcessingState : ImageResult()

/** The user turned the recognition down; the chosen image stays shown. */
object DismissedState : ImageResult()

/** Nothing chosen yet (no recognition id): the screen offers the camera and the gallery. */
object IdleState : RecognitionState()

/** The user turned the recognition down. */
object DismissEvent : UiEvent()

/** A rewarded ad loads before the recognition starts. */
object AdLoading : UiEvent()

/** The rewarded ad before the recognition failed with [message]. */
data class AdFailed(val message: String) : UiEvent()
