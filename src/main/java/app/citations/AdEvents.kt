package app.citations

import app.ads.ui.ErrorEvent
import events.AdEvent2

// Actions the ask screen sends to AddQuestionViewModel.dispatchAction (with
// app.ads.ui.RewardedAdFailedEvent).

/** Submit the question when the purchases allow it, else wait for the user. */
object CheckPurchases : AdEvent2()

/** Submit the example question. */
object Reload : AdEvent2()

/** Submit the question. */
object Submit : AdEvent2()

/** The submission failed with [error]. */
data class ShowError(val error: ErrorEvent) : AdEvent2()

/** The user closed the error: [Retry] submits again. */
sealed class Dismiss : AdEvent2() {
    object Retry : Dismiss()
}
