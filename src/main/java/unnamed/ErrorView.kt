package unnamed

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import app.R

/**
 * The error message of HybridStatusView; [kind] 1 is the general "something went wrong" text.
 */
class ErrorView(context: Context, val kind: Int) : TextView(context) {
    init {
        gravity = Gravity.CENTER
        setText(R.string.error_unknown_error)
    }
}
