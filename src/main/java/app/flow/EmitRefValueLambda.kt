/*
 * Emits the shared reference's current value, with the UNSET marker emitted as null, then resets
 * the reference to null.
 */
package app.flow

import app.flow.internal.FlowSymbols
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class EmitRefValueLambda(
    private val collector: FlowCollector<Any?>,
    private val ref: Ref.ObjectRef<Any?>,
) {
    suspend operator fun invoke() {
        val latest = ref.element
        collector.emit(if (latest === FlowSymbols.UNSET) null else latest)
        ref.element = null
    }
}
