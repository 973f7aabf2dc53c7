package app.dialogs

/** State of a screen's list: [LoadingState], [EmitWrapper] with the data, or [FailedResult]. */
abstract class UiState
