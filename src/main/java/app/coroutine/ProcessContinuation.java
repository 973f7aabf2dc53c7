/*
 * Holds the suspension state for Interactor.resolve. On resume it saves the value in result, sets
 * the sign bit of suspendLabel and runs resolve again with null in place of its first argument.
 * The pending fields start as null and are written only from outside this class.
 */
package app.coroutine;

import coroutines.Continuation2;
import net.io.CallSession;

public final class ProcessContinuation extends Continuation2 {

    public final Interactor helper;
    public Object result;
    public int suspendLabel;

    public Interactor pendingHelper;
    public Object pendingStep;
    public CallSession pendingSession;
    public Object pendingValue;

    public ProcessContinuation(Interactor helper, Continuation2 completion) {
        super(completion);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        suspendLabel |= Integer.MIN_VALUE;
        return helper.resolve(null, this);
    }
}
