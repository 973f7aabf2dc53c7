package events

/**
 * An action sent to the ask screen's view model (app.citations.AddQuestionViewModel.dispatchAction).
 * Not sealed: its kinds are declared in app.citations and app.ads.ui.
 */
abstract class AdEvent2
