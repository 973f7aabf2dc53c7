/*
 * Handles one channel receive result. A successful value is stored in the shared reference. On
 * failure, a closed channel's cause is rethrown; otherwise the stored value is emitted, with UNSET
 * sent as null, and the reference is set to DONE.
 */
package app.flow

import app.channel.ReceiveClosed
import app.channel.ReceiveFailure
import app.channel.ReceiveResult
import app.flow.internal.FlowSymbols
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ResultCollectLambda(
    private val sourceRef: Ref.ObjectRef<Any?>,
    private val collector: FlowCollector<Any?>,
) {
    suspend operator fun invoke(value: Any?) {
        val raw = (value as ReceiveResult<*>).holder
        val failed = raw is ReceiveFailure
        if (!failed) {
            sourceRef.element = raw
        }
        if (failed) {
            val unwrapped = (raw as? ReceiveClosed)?.cause
            if (unwrapped != null) {
                throw unwrapped
            }
            val latest = sourceRef.element
            // A null element means nothing is pending, so nothing is emitted.
            if (latest != null) {
                collector.emit(if (latest === FlowSymbols.UNSET) null else latest)
            }
            sourceRef.element = FlowSymbols.DONE
        }
    }
}
