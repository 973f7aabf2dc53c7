/*
 * Holds a suspended Mediator step: invokeSuspend stores the resume value and calls Mediator.resume
 * again with this object.
 */
package app.coroutine;

import coroutines.Continuation2;
import net.io.RequestStep;

public final class FlowStepContinuation extends Continuation2 {

    public final Mediator mediator;
    public Object input;
    public int suspendLabel;

    public Object stateValue;
    public RequestStep stepResult;

    public FlowStepContinuation(Mediator mediator, Continuation2 completion) {
        super(completion);
        this.mediator = mediator;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.input = object;
        // OR-ing in the sign bit leaves the low bits alone, so label 1 becomes -2147483647 and its
        // resume point is kept.
        suspendLabel |= Integer.MIN_VALUE;
        return Mediator.resume(mediator, this);
    }
}
