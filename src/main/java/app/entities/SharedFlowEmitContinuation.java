/*
 * Continuation for a suspended FlowTransformCollector.emit call. On resume it stores the result,
 * flags label, and calls emit again with a null value and itself, so emit works from this object's
 * saved state.
 */
package app.entities;

import app.categories.FlowTransformCollector;

import db.Continuation2;

import kotlin.coroutines.Continuation;

public final class SharedFlowEmitContinuation extends Continuation2 {
    public Object result;
    public final FlowTransformCollector collector;
    public int label;

    public SharedFlowEmitContinuation(FlowTransformCollector flowTransformCollector, Continuation continuation) {
        super(continuation);
        this.collector = flowTransformCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and leaves the other 31 bits as they were; e.g. 0 becomes
        // Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
