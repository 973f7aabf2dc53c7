/*
 * Validates the typed question against the feature flags. An error is shown as a message and stops
 * there; otherwise a draft is stored with the flag false and CheckPurchases is dispatched.
 */
package app.citations

import app.locale.languageIdOf
import app.databinding.CitationsBinding
import com.core.data.repository.qa.network.QARequest

internal suspend fun CitationsFragment.submitQuestionContinuation(binding: CitationsBinding) {
    val question = binding.editText.text.toString()
    val request = QARequest(question, languageIdOf(prefs!!.language.code))
    val validationError = request.validateInfo(featureFlags!!)
    if (validationError != null) {
        viewModel.navigationManager.showMessage(validationError)
    } else {
        viewModel.createDraft(request, false)
        viewModel.dispatchAction(CheckPurchases)
    }
}
