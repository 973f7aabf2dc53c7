package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Holds the dispatcher the dependency providers pass as the default (background) dispatcher and
 * use as the application scope's dispatcher.
 */
object AppDispatchers {

    @JvmField
    val mainHolder: CoroutineDispatcher = Dispatchers.Default
}
