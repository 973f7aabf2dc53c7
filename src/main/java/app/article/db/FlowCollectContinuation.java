/*
 * Holds the resume state for DispatchCollector.dispatch, keeping a saved collector and the step
 * reached so dispatch can continue after pausing.
 */
package app.article.db;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.flow.DispatchCollector;

// Suspended state of DispatchCollector.dispatch.
public final class FlowCollectContinuation extends ContinuationImpl {
    public DispatchCollector savedCollector;
    /**
     * Holds the value or failure this continuation was resumed with.
     */
    public Object result;
    public int label;
    public final DispatchCollector collector;

    public FlowCollectContinuation(DispatchCollector dispatchCollector, Continuation completion) {
        super(completion);
        this.collector = dispatchCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit keeps the step in the low bits; for example, label 1 becomes
        // -2147483647. dispatch then receives only this object.
        this.label |= Integer.MIN_VALUE;
        return this.collector.dispatch(this);
    }
}
