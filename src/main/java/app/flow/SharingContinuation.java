/*
 * Suspension frame for FlowSource.collectShared that keeps the shared flow, collector,
 * subscription slot and sharing job across suspensions.
 */
package app.flow;

import intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;

public final class SharingContinuation extends continuations.Continuation2 {

    public FlowSource sharedFlow;
    public FlowCollector collector;
    public SubscriptionSlot slot;
    public Job sharingJob;
    public int resumeLabel;
    public Object resumeValue;
    public final FlowSource owner;

    public SharingContinuation(FlowSource flowSource, Continuation continuation) {
        super(continuation);
        this.owner = flowSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        // sign bit tells the suspend function to resume with this frame
        this.resumeLabel |= 0x80000000;
        // The result of collectShared is discarded and the frame always reports itself as
        // suspended. The caller therefore gets no value from this call and waits for a later
        // resumption.
        FlowSource.collectShared(this.owner, null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
