package app.ui.prompts

import app.ui.BaseFragment
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import app.navigation.NavigationManager
import app.prefs.AppPreferences
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@AndroidEntryPoint
class InAppReviewFragment : BaseFragment(61) {

    @Inject
    lateinit var navigationManager: NavigationManager

    @Inject
    lateinit var appPreferences: AppPreferences

    lateinit var requestKey: String
    /**
     * Every outcome reports this value. It does not say whether a review was left.
     */
    var shouldRequest: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = View(requireContext()).apply {
        // Invisible background; no UI is drawn for this prompt fragment.
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws when there is no bundle at all; only a missing key leads to
        // navigating back.
        requestKey = requireArguments().getString("request_key") ?: run {
            navigationManager.navigateBack()
            return
        }

        // Work starts once the lifecycle is at least CREATED and is suspended while it is below
        // that state.
        lifecycleScope.launchWhenCreated {
            // The application context is preferred so the review manager does not hold on to this
            // fragment's context.
            val application = requireContext().applicationContext ?: requireContext()
            val manager = ReviewManagerFactory.create(application)
            val reviewInfo = requestInAppReviewFlow(manager)

            reviewInfo?.let {
                val shown = showInAppReviewFlowDialog(manager, it)
                // If the dialog could not be shown, honor the initial shouldRequest value.
                if (!shown) {
                    navigationManager.setResult(
                        shouldRequest,
                        requestKey
                    )
                }
            } ?: run {
                // If request failed, honor the initial shouldRequest value.
                navigationManager.setResult(
                    shouldRequest,
                    requestKey
                )
            }
        }
    }

    /**
     * The completion listener fires once, so the continuation is resumed exactly once. On failure
     * the error is dropped and null is returned.
     */
    private suspend fun requestInAppReviewFlow(manager: ReviewManager): ReviewInfo? {
        val request = manager.requestReviewFlow()
        return suspendCoroutine { continuation ->
            // Resumes with the review info, or null when the request failed.
            request.addOnCompleteListener { task ->
                continuation.resume(if (task.isSuccessful) task.result else null)
            }
        }
    }

    /**
     * Shows the in-app review dialog.
     * @return true if the review dialog flow was started; false if it could not be shown.
     */
    private fun showInAppReviewFlowDialog(
        manager: ReviewManager,
        reviewInfo: ReviewInfo
    ): Boolean {
        // Without an attached activity the flow cannot start, so false tells the caller to set the
        // result itself.
        val context = activity ?: return false

        val task: Task<Void?> = manager.launchReviewFlow(context, reviewInfo)

        task
            .addOnCompleteListener {
                // During development, Google in-app review may not show, but a callback will still be received.
                // If a user declines to leave a review, a callback will still be received.
                // Also, there is no way to know whether a user left a review or not from the callback.

                // The review flow ran: the answer date is saved and the result is true.
                appPreferences.saveRateAnswerDate()
                shouldRequest = true
                navigationManager.setResult(
                    shouldRequest,
                    requestKey
                )
            }

        // True means the completion listener will set the result, so the caller must not set it
        // too.
        return true
    }
}
