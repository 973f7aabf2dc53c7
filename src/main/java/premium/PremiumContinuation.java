/*
 * Resumes a suspended PremiumFragment2.handleState call by saving the resume value, setting the
 * sign bit of suspendLabel and calling handleState with null and itself.
 */
package premium;

import kotlin.coroutines.Continuation;

import coroutines.Continuation2;

public final class PremiumContinuation extends Continuation2 {

    public Object result;
    public int suspendLabel;
    public final PremiumFragment2 loader;
    public PremiumContinuation(PremiumFragment2 loader, Continuation continuation) {
        super(continuation);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendLabel |= Integer.MIN_VALUE;
        return loader.handleState(null, this);
    }
}
