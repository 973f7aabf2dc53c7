/*
 * Completion and await hooks for a RowItem: invoke ignores its arguments and tells the row its
 * collector is done, and consume awaits the source's value.
 */
package app.store.flow

import kotlinx.coroutines.flow.FlowCollector

class ConsumeLambda(private val input: RowItem) {

    suspend fun invoke(collector: FlowCollector<*>, e: Throwable) {
        input.onCollectorDone()
    }

    suspend fun consume(source: FlowSource, flag: Boolean) = source.awaitValue()

}
