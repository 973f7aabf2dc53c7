package app.collections2

import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment

/**
 * Once the dialog's content has been laid out, sets its window to targetSize wide and as tall as
 * the content, then stops listening. targetCode tells the dialogs apart: 0 the report dialog,
 * 1 the choice dialog; both are sized the same way.
 */
class GlobalLayoutListener(
    private val targetObject: DialogFragment,
    private val targetSize: Int,
    private val targetCode: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        targetObject.view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        targetObject.dialog?.window?.setLayout(targetSize, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
