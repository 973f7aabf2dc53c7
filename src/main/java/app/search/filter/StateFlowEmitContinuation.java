/*
 * Suspension state for FlowTransformCollector.emit: it stores the resumed result, flags the
 * resumption and calls emit again with itself.
 */
package app.search.filter;

import app.categories.FlowTransformCollector;

import db.Continuation2;

import kotlin.coroutines.Continuation;

public final class StateFlowEmitContinuation extends Continuation2 {
    public final FlowTransformCollector upstream;
    public Object result;
    public int label;

    public StateFlowEmitContinuation(FlowTransformCollector upstream, Continuation continuation) {
        super(continuation);
        this.upstream = upstream;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks resumption, so emit continues from this state rather than starting a
        // new call.
        this.label |= Integer.MIN_VALUE;
        return upstream.emit(null, this);
    }
}
