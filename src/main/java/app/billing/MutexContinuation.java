/*
 * Holds the suspended state of the repository's restoreState. invokeSuspend saves the resumed
 * result, sets the sign bit of label to mark a resume, and calls restoreState again with this
 * object, which also offers fields for the host and a mutex.
 */
package app.billing;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class MutexContinuation extends ContinuationImpl {
    public BillingRepository host;
    public int label;
    public Mutex mutex;
    public final BillingRepository this$0;
    public Object result;

    public MutexContinuation(BillingRepository billingRepository, kotlin.coroutines.Continuation continuation2) {
        super(continuation2);
        this.this$0 = billingRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.restoreState(this);
    }
}
