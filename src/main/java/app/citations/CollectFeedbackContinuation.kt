package app.citations

import android.util.Log
import android.view.View
import app.data.qa.FeedbackState
import app.data.qa.Loading
import app.data.qa.NetworkError
import app.data.qa.Success

/**
 * Any exception while rendering is logged and swallowed, so one bad state does not stop the
 * caller.
 */
internal fun CitationsFragment.collectFeedbackContinuation(feedback: FeedbackState) {
    runCatching {
        when (val state = feedback) {
            is Loading -> {
                // Both buttons stay hidden while loading.
                binding.askButton.visibility = View.GONE
                binding.submitButton.visibility = View.GONE
            }

            is NetworkError -> {
                // After a network error the buttons come back visible and enabled, so the user can
                // retry.
                binding.askButton.visibility = View.VISIBLE
                binding.submitButton.visibility = View.VISIBLE
                binding.askButton.isEnabled = true
                binding.submitButton.isEnabled = true
                viewModel.navigationManager.showMessage(state.message)
            }

            is Success<*> -> {
                // A null value gets fresh accept and reject listeners and shows the buttons. Any
                // non-null value hides them.
                if (state.value == null) {
                    binding.askButton.setOnClickListener(
                        QaClickListener(
                            QaClickListener.ACCEPTED,
                            this
                        )
                    )
                    binding.submitButton.setOnClickListener(
                        QaClickListener(
                            QaClickListener.REJECTED,
                            this
                        )
                    )
                    binding.askButton.isEnabled = true
                    binding.submitButton.isEnabled = true
                    binding.askButton.visibility = View.VISIBLE
                    binding.submitButton.visibility = View.VISIBLE
                } else {
                    binding.askButton.visibility = View.GONE
                    binding.submitButton.visibility = View.GONE
                }
            }
        }

    }.onFailure { e -> Log.e("QAFragmentAddQuestion", "renderFeedback state: $feedback}", e) }
}
