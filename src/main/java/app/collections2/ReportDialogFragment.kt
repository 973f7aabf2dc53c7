package app.collections2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.app.R
import com.core.data.network.FeedbackRequest
import app.auth.FeedbackRating

/**
 * A DialogFragment that allows the user to submit feedback.
 * It provides a list of predefined reasons and an option for custom text feedback.
 */
class ReportDialogFragment : DialogFragment() {

    var onSubmitCallback: ((FeedbackRequest) -> Unit)? = null
    
    // Callback executed when the dialog is dismissed without submission.
    var onDismissCallback: (() -> Unit)? = null
    
    /**
     * Both are set in onCreateView. ReportReasonListener reads otherReasonEditText, so it must not
     * fire before then.
     */
    lateinit var radioGroup: RadioGroup
    lateinit var otherReasonEditText: EditText
    
    // The reason selected by the user.
    var selectedReason: FeedbackRating? = null
    
    // Tracks if feedback was submitted to prevent `onDismissCallback` from firing incorrectly.
    var submitted = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_review_feedback, container, false)
        
        radioGroup = rootView.findViewById(R.id.radioGroup)
        otherReasonEditText = rootView.findViewById(R.id.otherReasonEditText)
        val submitButton = rootView.findViewById<Button>(R.id.btnSubmit)

        // A checked reason is written to selectedReason.
        radioGroup.setOnCheckedChangeListener { _, checkedId -> onReasonChecked(checkedId) }
        submitButton.setOnClickListener { submit() }
        
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Release the callbacks and the selected reason.
        onSubmitCallback = null
        onDismissCallback = null
        // Clearing this stops a reason picked before the view was destroyed from carrying into a
        // new view.
        selectedReason = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Nothing here resets submitted, so once it is true every later dismissal skips the
        // callback.
        if (!submitted) {
            onDismissCallback?.invoke()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Set dialog width to a percentage of the screen width.
        val screenWidth = resources.displayMetrics.widthPixels
        // A 1080 px wide screen gives 864 px, and toInt truncates any fraction.
        val dialogWidth = (screenWidth * 0.8).toInt()
        dialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        
        // The computed width goes to the layout listener so it can reuse it after layout.
        view.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this, dialogWidth, 0))
    }

    /**
     * Keeps the checked reason; only OTHER shows the free-text field (as ReportReasonListener's
     * kind 0 does for this dialog).
     */
    private fun onReasonChecked(checkedId: Int) {
        selectedReason = when (checkedId) {
            R.id.reviewReasonOffensive -> FeedbackRating.OFFENSIVE
            R.id.reviewReasonMisleading -> FeedbackRating.MISLEADING
            R.id.reviewReasonIncorrect -> FeedbackRating.INCORRECT
            R.id.reviewReasonOther -> FeedbackRating.OTHER
            else -> null
        }
        otherReasonEditText.visibility = if (selectedReason == FeedbackRating.OTHER) View.VISIBLE else View.GONE
    }

    /**
     * Sends the report built from the arguments ("taskId", "thumbsUp") and the chosen reason to
     * onSubmitCallback, then closes the dialog (as ClickRouter's kind 19 does for this dialog).
     * The flag is set before the taskId check; without a taskId nothing is sent and the dialog
     * stays open.
     */
    private fun submit() {
        submitted = true
        val taskId = arguments?.getString("taskId") ?: return
        val thumbsUp = arguments?.getBoolean("thumbsUp") ?: false
        // The free-text reason is sent only for FeedbackRating.OTHER.
        val otherReason = if (selectedReason == FeedbackRating.OTHER) otherReasonEditText.text.toString() else null
        onSubmitCallback?.invoke(FeedbackRequest(taskId, thumbsUp, selectedReason, otherReason))
        dismiss()
    }
}
