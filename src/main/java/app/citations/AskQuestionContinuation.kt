package app.citations

import app.citations.action.ShowCompletion
import app.databinding.AddQuestionBinding
import com.core.data.repository.qa.network.QARequest

/**
 * Unlike submitQuestionContinuation, this skips validation and creates the draft with true.
 */
internal suspend fun CitationsFragment.askQuestionContinuation(binding: AddQuestionBinding) {
    val question: String = binding.questionInput.text.toString()
    val request = QARequest(question, com.bumptech.glide.e_2.x(appPreferences.preferences.id))
    viewModel.createDraft(request, true)
    viewModel.showMessage(ShowCompletion)
}
