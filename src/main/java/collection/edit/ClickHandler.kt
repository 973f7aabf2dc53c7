package collection.edit

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.lifecycleScope
import app.citations.ui.CitationsFragment
import app.citations.ui.SuccessState
import app.dialogs.ConfirmationDialog
import com.applovin.impl.s1_2
import com.applovin.impl.sdk.j_2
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
                val pair = third as Pair<Int, Int>
                // -1 is NO_POSITION, so a click on a holder that is being removed is ignored.
                if (holder.bindingAdapterPosition != -1) {
                    adapter.onItemClick(pair.first)
                }
            }
            1 -> s1_2.T(first as s1_2, second as Activity, third as j_2, view)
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
                val entry = successState.qaData.entry
                // The format arguments are the entry title, the passed string, the entry content
                // and the share link.
                val string = fragment.getString(
                    2131886903, entry.title, str, entry.content,
                    "https://share.example/app"
                )
                val text = Cc.s_2.M(string)
                // Sends the text as plain text through the system chooser.
                val intent = Intent()
                intent.action = "android.intent.action.SEND"
                intent.putExtra("android.intent.extra.TEXT", text)
                intent.type = "text/plain"
                fragment.startActivity(Intent.createChooser(intent, null))
            }
        }
    }
}
