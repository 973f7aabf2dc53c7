package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher for blocking input and output work.
 */
object IoDispatcherHolder {

    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
