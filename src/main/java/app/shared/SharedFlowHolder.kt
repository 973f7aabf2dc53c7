package app.shared

import java.io.Serializable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Results sent back by screens, each paired with the request key it answers. Up to
 * extraBufferCapacity results are buffered for slow collectors.
 */
class SharedFlowHolder(extraBufferCapacity: Int) {
    val flow: SharedFlow<Pair<String, Result<Serializable?>>> =
        MutableSharedFlow(extraBufferCapacity = extraBufferCapacity)

    /**
     * The results answering requestKey, cast to the type the caller expects.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> observeResult(requestKey: String): Flow<Result<T>> =
        flow.filter { it.first == requestKey }.map { it.second as Result<T> }
}
