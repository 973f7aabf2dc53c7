package premium

import android.util.Log
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * PremiumFragment's coroutine error handler (its branch of app.article.CoroutineErrorHandler): logs
 * the failure and, unless the job was cancelled, shows its message, or the default message when it
 * has none.
 */
class PremiumErrorHandler(private val fragment: PremiumFragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("PremiumFragment", "coroutineExceptionHandler error: ${exception.localizedMessage}", exception)
        if (exception !is CancellationException) {
            fragment.viewModel.navigationManager.showMessage(
                exception.localizedMessage ?: fragment.remoteStrings.getDefaultMessage()
            )
        }
    }
}
