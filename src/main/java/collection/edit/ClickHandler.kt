package collection.edit

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.lifecycleScope
import app.citations.ui.CitationsFragment
import app.citations.ui.Success as SuccessState
import app.citations.ui.shareQuestion
import app.dialogs.ConfirmationDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens; [kind] selects the action.
 */
class ClickHandler(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val kind: Int
) : View.OnClickListener {

    /**
     * The casts must match kind; any other argument types throw ClassCastException.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val holder = first as CitedAnswer
                val adapter = second as Callbacks
                val pair = third as Pair<String, *>
                // -1 is NO_POSITION, so a click on a holder that is being removed is ignored.
                if (holder.bindingAdapterPosition != -1) {
                    adapter.onItemClick(pair.first)
                }
            }
            1 -> Unit // an ad SDK's own click (AppLovin internals), not the app's: no such class here
            2 -> {
                val confirmationDialog = first as ConfirmationDialog
                val dialog = second as Dialog
                val noAskBox = third as CheckBox
                // confirm runs on the IO dispatcher in the dialog's scope; onConfirm and dismiss
                // run at once without waiting for it.
                confirmationDialog.lifecycleScope.launch(Dispatchers.IO) {
                    confirmationDialog.confirm(noAskBox)
                }
                confirmationDialog.onConfirm()
                dialog.dismiss()
            }
            else -> {
                val successState = first as SuccessState
                val fragment = second as CitationsFragment
                val str = third as String
                // Shares the question, the passed source and the answer as plain text.
                fragment.shareQuestion(successState, str)
            }
        }
    }
}
