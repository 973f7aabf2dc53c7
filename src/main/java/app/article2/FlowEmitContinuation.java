/*
 * Tracks the suspension of MappingCollector.emit using only label and the resume value; none of
 * emit's locals are stored here. invokeSuspend records the result and re-enters emit with this
 * object.
 */
package app.article2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {

    public final MappingCollector outerThis;
    public int label;
    public Object result;

    public FlowEmitContinuation(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.outerThis = mappingCollector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label signals a resumption under the Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.outerThis.emit(null, this);
    }
}
