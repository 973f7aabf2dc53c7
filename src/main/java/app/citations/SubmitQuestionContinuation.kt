package app.citations

import app.citations.action.ShowSuccess
import app.databinding.AddQuestionBinding
import com.core.data.repository.qa.network.QARequest

/**
 * The request is validated first. On error only a message is shown and no draft is created. The
 * flag is false here and true in askQuestionContinuation.
 */
internal suspend fun CitationsFragment.submitQuestionContinuation(binding: AddQuestionBinding) {
    val question = binding.questionInput.text.toString()
    val request = QARequest(question, com.bumptech.glide.e_2.x(appPreferences.preferences.id))
    val validationError = request.validateInfo(remoteStrings)
    if (validationError != null) {
        viewModel.navigationManager.showMessage(validationError)
    } else {
        viewModel.createDraft(request, false)
        viewModel.showMessage(ShowSuccess)
    }
}
