/*
 * Maps a checked radio button to a FeedbackRating and shows the free-text field only for OTHER,
 * for one of two dialog kinds. A featureType of 0 writes the rating into a ReportDialogFragment's
 * selectedReason. Any other value writes it into a ChoiceDialogFragment's binding. The fragment
 * passed in must be of the matching kind, because the cast fails otherwise.
 */
package app.collections2

import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import app.ads.ui.ChoiceDialogFragment
import app.auth.FeedbackRating

/**
 * Listens for changes in the selected feedback reason and updates the fragment's state.
 */
class ReportReasonListener(
    private val fragment: DialogFragment,
    private val featureType: Int
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (featureType) {
            0 -> {
                val reportDialog = fragment as ReportDialogFragment
                reportDialog.selectedReason = when (checkedId) {
                    R.id.reviewReasonOffensive -> FeedbackRating.OFFENSIVE
                    R.id.reviewReasonMisleading -> FeedbackRating.MISLEADING
                    R.id.reviewReasonIncorrect -> FeedbackRating.INCORRECT
                    R.id.reviewReasonOther -> {
                        // The field is made visible inside the when for OTHER. The check below
                        // hides it for every other result, including null from an unknown id.
                        reportDialog.otherReasonEditText.visibility = View.VISIBLE
                        FeedbackRating.OTHER
                    }
                    else -> null
                }
                if (reportDialog.selectedReason != FeedbackRating.OTHER) {
                    reportDialog.otherReasonEditText.visibility = View.GONE
                }
            }
            else -> {
                // Any featureType other than 0 lands here, not only 1.
                val choiceDialog = fragment as ChoiceDialogFragment
                choiceDialog.binding = when (checkedId) {
                    R.id.reviewReasonOffensive -> FeedbackRating.OFFENSIVE
                    R.id.reviewReasonMisleading -> FeedbackRating.MISLEADING
                    R.id.reviewReasonIncorrect -> FeedbackRating.INCORRECT
                    R.id.reviewReasonOther -> {
                        choiceDialog.otherReasonEditText.visibility = View.VISIBLE
                        FeedbackRating.OTHER
                    }
                    else -> null
                }
                if (choiceDialog.binding != FeedbackRating.OTHER) {
                    choiceDialog.otherReasonEditText.visibility = View.GONE
                }
            }
        }
    }
}
