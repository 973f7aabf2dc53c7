/*
 * One click listener serves the answer screen's buttons, and the type code given at construction
 * picks the action from the companion constants. Feedback, back, report, load and ad cases hand
 * off to the fragment or its view model. Share builds a plain text send intent from the current
 * draft.
 */
package app.citations

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class QaClickListener(
    private val type: Int,
    private val fragment: CitationsFragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            ACCEPTED -> fragment.submitFeedback(thumbsUp = true)
            REJECTED -> fragment.submitFeedback(thumbsUp = false)
            BACK -> fragment.viewModel.navigationManager.navigateBack()
            SHARE -> {
                val citations = fragment.viewModel.draft
                // Without a draft there is nothing to share, so the click does nothing.
                if (citations != null) {
                    val question = citations.question
                    // share text resource
                    val string = fragment.getString(
                        2131886903,
                        question.question,
                        question.langId,
                        question.answer,
                        "https://share.example/app"
                    )
                    // trimIndent strips the common leading whitespace of the formatted resource
                    // text.
                    val text = string.trimIndent()
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(Intent.EXTRA_TEXT, text)
                    intent.type = "text/plain"
                    fragment.startActivity(Intent.createChooser(intent, null))
                }
            }

            REPORT -> fragment.viewModel.dispatchAction(Dismiss.Retry)
            LOAD -> {
                // A load still running from an earlier click is cancelled before the new one
                // replaces it in loadJob.
                fragment.loadJob?.cancel()
                fragment.loadJob = fragment.lifecycleScope.launch(fragment.eventHandler) {
                    LoadTextAction(fragment)()
                }
            }

            else -> fragment.viewLifecycleOwner.lifecycleScope.launch(fragment.eventHandler) {
                // Any type not matched above, such as SHOW_AD, runs the rewarded ad flow tied to
                // the view's lifecycle.
                fragment.showAdContinuation()
            }
        }

    }

    companion object {
        const val ACCEPTED = 0
        const val REJECTED = 1
        const val BACK = 2
        const val SHARE = 3
        const val REPORT = 4
        const val LOAD = 5
        const val SHOW_AD = 6
    }
}
