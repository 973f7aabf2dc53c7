/*
 * Suspension state for FilteringCollector.emit: on resume it saves the result, flags the
 * resumption and re-enters emit.
 */
package app.search.filter;

import app.flow.status.FilteringCollector;

import db.Continuation2;

import kotlin.coroutines.Continuation;

public final class FlowEmitContinuation extends Continuation2 {
    public final FilteringCollector upstream;
    public Object result;
    public int label;

    public FlowEmitContinuation(FilteringCollector upstream, Continuation continuation) {
        super(continuation);
        this.upstream = upstream;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label lets emit recognise this object as its own resumed state.
        this.label |= Integer.MIN_VALUE;
        return upstream.emit(null, this);
    }
}
