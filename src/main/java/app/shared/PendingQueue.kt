package app.shared

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The fragment classes opened by navigation, in order. Up to extraBufferCapacity are buffered for
 * slow collectors.
 */
class PendingQueue(extraBufferCapacity: Int) {
    private val mutableFlow = MutableSharedFlow<Class<*>>(extraBufferCapacity = extraBufferCapacity)
    val flow: SharedFlow<Class<*>> = mutableFlow

    suspend fun emit(value: Class<*>) {
        mutableFlow.emit(value)
    }
}
