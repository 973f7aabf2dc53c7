/*
 * Suspension frame for PremiumFragment.updateContent. Resuming stores the value in result, sets
 * the sign bit of suspendLabel and calls updateContent again with this object. The pendingStore
 * slot starts as null.
 */
package premium;

import coroutines.Continuation2;
import kotlin.coroutines.Continuation;

public final class StateContinuation extends Continuation2 {
    public Object result;
    public int suspendLabel;
    public final PremiumFragment store;
    public PremiumFragment pendingStore;
    public StateContinuation(PremiumFragment store, Continuation continuation) {
        super(continuation);
        this.store = store;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendLabel |= Integer.MIN_VALUE;
        return store.updateContent(this);
    }
}
