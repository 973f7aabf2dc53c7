package app.citations

import com.app.R

import app.data.range.ErrorState
import app.data.range.QaAnswer
import app.data.range.QaInitial
import app.data.range.QaLoading
import app.data.range.QaState
import app.data.range.QaTaskCreated
import app.data.range.ResultState

/**
 * Maps each answer state to its screen action: status text while sending and waiting, the answer
 * with its citations, or the error. QaInitial changes nothing.
 */
internal suspend fun CitationsFragment.qaStateContinuation(it: QaState) {
    when (it) {
        is QaInitial -> Unit
        is QaLoading -> showStatusText(getString(R.string.qa_status_sending), false)
        is QaTaskCreated -> showStatusText(getString(R.string.qa_status_waiting), false)
        is ErrorState -> showStatusText(it.message, true)
        is ResultState -> showStatusText(it.message, false)
        is QaAnswer -> showCitations(it.answer, ArrayList(it.citations))
    }
}
