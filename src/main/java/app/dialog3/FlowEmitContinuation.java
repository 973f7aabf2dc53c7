/*
 * Holds the suspended state of a FilteringCollector emit call; when resumed, it saves the result
 * and calls emit again with itself as the continuation.
 */
package app.dialog3;

import app.flow.status.FilteringCollector;

import db.Continuation2;

import kotlin.coroutines.Continuation;

/**
 * Emit resume continuation for a flow collector.
 */
public final class FlowEmitContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final FilteringCollector collector;

    public FlowEmitContinuation(FilteringCollector flowCollector0, Continuation continuation0) {
        super(continuation0);
        this.collector = flowCollector0;
    }

    @Override  // db.Continuation2
    public final Object invokeSuspend(Object object0) {
        this.result = object0;
        // Setting the top bit marks the label as a resumption; emit gets null for its value
        // because the saved state lives in this object.
        this.label |= 0x80000000;
        return this.collector.emit(null, this);
    }
}
