/*
 * Turns the typed text and the preferred language into a QARequest, stores it as a draft with the
 * flag true, then dispatches Reload.
 */
package app.citations

import app.locale.languageIdOf
import app.databinding.CitationsBinding
import com.core.data.repository.qa.network.QARequest

internal suspend fun CitationsFragment.askQuestionContinuation(binding: CitationsBinding) {
    val question: String = binding.editText.text.toString()
    val request = QARequest(question, languageIdOf(prefs!!.language.code))
    viewModel.createDraft(request, true)
    viewModel.dispatchAction(Reload)
}
