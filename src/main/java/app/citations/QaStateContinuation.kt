package app.citations

import app.citations.action.Idle
import app.citations.action.QaEvent
import app.citations.action.ShowAdPrompt
import app.citations.action.ShowAnswer
import app.citations.action.ShowError
import app.citations.action.ShowPremiumPrompt

/**
 * Maps each QaEvent to its screen action. Idle changes nothing.
 */
internal suspend fun CitationsFragment.qaStateContinuation(it: QaEvent) {
    when (it) {
        is Idle -> Unit
        is ShowAdPrompt -> showAdPrompt()
        is ShowPremiumPrompt -> showPremiumPrompt()
        is ShowError -> showError(it.title, it.message)
        is ShowAnswer -> showAnswer(it.question, it.answer)
    }
}
