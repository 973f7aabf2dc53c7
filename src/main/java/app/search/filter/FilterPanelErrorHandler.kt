package app.search.filter

import android.util.Log
import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The filter panel's coroutine error handler (the panel's branch of app.article's
 * CoroutineErrorHandler): logs the error and, unless the job was cancelled, shows its message
 * through the panel's view model.
 */
class FilterPanelErrorHandler(
    private val view: FilterPanelView,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("FilterPanelView", "coroutineExceptionHandler error: ${exception.localizedMessage}", exception)
        if (exception !is CancellationException) {
            // With no view model attached, the error is only logged.
            view.filterPanelViewModel?.logMessage(exception.localizedMessage ?: "Unknown error")
        }
    }
}
