/*
 * Continuation used while collector.emit is suspended. When resumed, it saves the incoming result,
 * marks label, and calls emit again with itself so emit can continue from this object's saved
 * state.
 */
package app.entities;

import app.article.MultiFlowCollector;

import db.Continuation2;

import kotlin.coroutines.Continuation;

public final class FlowCollectorEmitContinuation extends Continuation2 {
    public Object result;
    public final MultiFlowCollector collector;
    public int label;

    public FlowCollectorEmitContinuation(MultiFlowCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit and keeps the lower 31 bits, e.g. label
        // 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
