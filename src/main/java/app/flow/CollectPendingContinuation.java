/*
 * Suspension frame for collecting from a TransformingFlow. It keeps the collector and a pending
 * TransformingFlow across suspensions, and when resumed it calls back into source.collect with
 * itself as the continuation.
 */
package app.flow;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class CollectPendingContinuation extends continuations.Continuation2 {

    public int resumeLabel;
    public TransformingFlow pending;
    public FlowCollector collector;
    public final TransformingFlow source;
    public Object resumeValue;

    public CollectPendingContinuation(TransformingFlow transformingFlow, Continuation continuation) {
        super(continuation);
        this.source = transformingFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Holds the outcome of the suspended call, success or failure, for collect to read on
        // re-entry.
        this.resumeValue = obj;
        // sign bit tells the suspend function to resume with this frame
        this.resumeLabel |= 0x80000000;
        return this.source.collect(null, this);
    }
}
