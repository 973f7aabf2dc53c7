/*
 * Holds a suspended Interactor.step call. invokeSuspend keeps the resume value and calls step
 * again with null as the first argument and with this continuation.
 */
package app.coroutine;

import coroutines.Continuation2;

public final class LoadContinuation extends Continuation2 {

    public final Interactor helper;
    public Object result;
    public int suspendLabel;

    public Mediator pendingStep;
    public Interactor pendingHelper;
    public boolean isFirst;

    public LoadContinuation(Interactor helper, Continuation2 completion) {
        super(completion);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit changes here, so the resume point in the low bits stays the same.
        suspendLabel |= Integer.MIN_VALUE;
        return helper.step(null, this);
    }
}
