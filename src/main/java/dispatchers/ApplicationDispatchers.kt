package dispatchers

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The application scope's exception handler: receives the exceptions that coroutines launched in
 * the application scope leave uncaught, and logs them instead of letting them crash the process.
 */
class ApplicationDispatchers : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("ApplicationScope", "Uncaught exception in the application scope", exception)
    }
}
