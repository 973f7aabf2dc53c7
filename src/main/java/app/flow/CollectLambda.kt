package app.flow

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow to completion, ignoring every emitted value.
class CollectLambda(
    val flow: Flow<Any?>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends until the flow completes; the scope is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        flow.collect()
    }
}
