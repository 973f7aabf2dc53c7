/*
 * Holds the suspended state of the repository's full-text check. invokeSuspend saves the resumed
 * result, sets the sign bit of label to mark a resume, and calls isFullTextAllowed again with this
 * object as its continuation.
 */
package app.billing;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public BillingRepository host;
    public Object result;
    public final BillingRepository this$0;
    public int label;

    public LoadContinuation(BillingRepository billingRepository, kotlin.coroutines.Continuation continuation2) {
        super(continuation2);
        this.this$0 = billingRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.isFullTextAllowed(this);
    }
}
