/*
 * Resumes FlowTransformCollector.emit. The resumed value is saved in result, the sign bit of label
 * is set, and emit is re-entered with a null value and this continuation.
 */
package com.appodeal.ads.services.ua;

import app.categories.FlowTransformCollector;

import continuations.Continuation2;

import kotlin.coroutines.Continuation;

public final class UaEmitContinuation extends Continuation2 {
    public final FlowTransformCollector collector;
    public int label;
    public Object result;

    public UaEmitContinuation(FlowTransformCollector flowTransformCollector, Continuation continuation) {
        super(continuation);
        this.collector = flowTransformCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // emit's return value, suspension marker included, is handed back unwrapped.
        return this.collector.emit(null, this);
    }
}
