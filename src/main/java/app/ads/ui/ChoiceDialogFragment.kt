/*
 * Shows a dialog with a radio group of reasons, a free-text field and an OK button, sized to 80%
 * of the screen width. Changes in the radio group and clicks on OK go to listener objects that
 * hold this fragment and a numeric code. A global layout listener gets the same fragment and the
 * computed width. When the dialog is dismissed, the stored callback runs only while confirmed is
 * still false. The callback and the other references are dropped in onDestroyView.
 */
package app.ads.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import app.ads.banner.ClickRouter
import app.auth.FeedbackRating
import app.citations.QaFeedbackAction
import app.citations.QaSubmitCallback
import app.collections2.GlobalLayoutListener
import app.collections2.ReportReasonListener

class ChoiceDialogFragment : DialogFragment() {
  private var binding: FeedbackRating? = null

  private var selectionModel: QaFeedbackAction? = null

  private var onDismissCallback: QaSubmitCallback? = null

  /**
   * While this stays false, any dismissal that reaches onDismiss invokes onDismissCallback.
   */
  private var confirmed = false

  private var customInput: EditText? = null

  /**
   * Assigned in onCreateView; reading it before then throws UninitializedPropertyAccessException.
   */
  private lateinit var radioGroup: RadioGroup

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val v: View = inflater.inflate(2131558656, container, false)
    radioGroup = v.findViewById(R.id.group_reason)
    customInput = v.findViewById(R.id.edit_input_reason)
    val ok: Button = v.findViewById(R.id.button_ok)
    radioGroup.setOnCheckedChangeListener(
      ReportReasonListener(targetObject = this, targetCode = 1)
    )

    ok.setOnClickListener(
      ClickRouter(
        targetObject = this,
        targetCode = 28
      )
    )
    return v
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // After these are cleared, a later dismissal finds no callback and invokes nothing.
    selectionModel = null
    onDismissCallback = null
    binding = null
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    if (!confirmed) onDismissCallback?.invoke()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // dialog takes 80% of the screen width
    val width: Int = (resources.displayMetrics.widthPixels * 0.8).toInt()
    // Height wraps the content, so only the width is fixed here.
    dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    // The same width value is handed to the layout listener, so it matches the window width set
    // above.
    view
      .viewTreeObserver
      .addOnGlobalLayoutListener(
        GlobalLayoutListener(
          targetObject = this,
          targetSize = width,
          targetCode = 1
        )
      )
  }
}
