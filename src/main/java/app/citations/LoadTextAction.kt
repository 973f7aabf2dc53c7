package app.citations

import android.text.Editable

// Puts the text returned by the view model into the question field when it is not empty.
class LoadTextAction(
    private val fragment: CitationsFragment,
) {
    internal suspend operator fun invoke() {
        val transcription = fragment.viewModel.startSpeechInput()
        // An empty result leaves the current question text as it is.
        if (transcription.isNotEmpty()) {
            fragment.binding!!.editText.text = Editable.Factory.getInstance()
                .newEditable(transcription)
        }
    }
}
