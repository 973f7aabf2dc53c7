package app.citations

import android.util.Log
import com.app.R
import kotlin.coroutines.cancellation.CancellationException

/**
 * The ask-question screen's coroutine error handler (eventHandler): the failure is logged and,
 * unless the job was only cancelled, the status text shows the default message.
 */
internal fun CitationsFragment.onCoroutineError(e: Throwable) {
    Log.e("QAFragmentAddQuestion", "coroutineExceptionHandler error: ${e.localizedMessage}", e)
    if (e !is CancellationException) {
        binding?.statusView?.text = getString(R.string.default_error_message)
    }
}
