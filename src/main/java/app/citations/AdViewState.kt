package app.citations

/**
 * Where the ask screen's submission stands (AddQuestionViewModel.uiState): purchases not checked
 * yet (Loading), waiting for the user (Idle), Submitting, or failed (app.ads.ui.RewardedAdError).
 * Not sealed, because RewardedAdError is declared in app.ads.ui.
 */
abstract class AdViewState

object Loading : AdViewState()

object Idle : AdViewState()

object Submitting : AdViewState()
