/*
 * Renders the feedback sending state on the thumb buttons. They are hidden while loading, and
 * shown and enabled again after a network error, whose message is displayed. A null state arms
 * them with accept and reject listeners, and a success hides them.
 */
package app.citations

import android.util.Log
import android.view.View
import app.data.range.FeedbackSuccess
import app.data.range.BlockContentLoader as Loading
import app.data.range.ErrorFailure as NetworkError

internal fun CitationsFragment.collectFeedbackContinuation(feedback: Any?) {
    // Any exception, such as the one binding!! throws once the view binding is null, is caught and
    // logged together with the state instead of ending the collector.
    runCatching {
        when (val state = feedback) {
            is Loading -> {
                binding!!.thumbUpButton.visibility = View.GONE
                binding!!.thumbDownButton.visibility = View.GONE
            }

            is NetworkError -> {
                binding!!.thumbUpButton.visibility = View.VISIBLE
                binding!!.thumbDownButton.visibility = View.VISIBLE
                binding!!.thumbUpButton.isEnabled = true
                binding!!.thumbDownButton.isEnabled = true
                viewModel.navigationManager.showMessage(state.message)
            }

            // Null means nothing has been sent yet, so the buttons are wired and made clickable. A
            // FeedbackSuccess hides them after the one rating.
            null, is FeedbackSuccess -> {
                if (state == null) {
                    binding!!.thumbUpButton.setOnClickListener(
                        QaClickListener(
                            QaClickListener.ACCEPTED,
                            this
                        )
                    )
                    binding!!.thumbDownButton.setOnClickListener(
                        QaClickListener(
                            QaClickListener.REJECTED,
                            this
                        )
                    )
                    binding!!.thumbUpButton.isEnabled = true
                    binding!!.thumbDownButton.isEnabled = true
                    binding!!.thumbUpButton.visibility = View.VISIBLE
                    binding!!.thumbDownButton.visibility = View.VISIBLE
                } else {
                    binding!!.thumbUpButton.visibility = View.GONE
                    binding!!.thumbDownButton.visibility = View.GONE
                }
            }
        }

    }.onFailure { e -> Log.e("QAFragmentAddQuestion", "renderFeedback state: $feedback}", e) }
}
