/*
 * Resumes CitationSource.reportRevenue. It stores the resumed value in result, sets the sign bit
 * of label, and re-enters reportRevenue with a null first argument and this continuation.
 */
package com.appodeal.ads.services;

import com.appodeal.ads.revenue.RevenueInfo;

import continuations.Continuation2;

public final class RevenueContinuation extends Continuation2 {
    public final CitationSource owner;
    public int label;
    public Object result;
    public CitationSource delegate;
    public RevenueInfo revenueInfo;

    public RevenueContinuation(CitationSource citationSource, Continuation2 continuation) {
        super(continuation);
        this.owner = citationSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Whatever reportRevenue returns, suspension marker included, goes back to the caller
        // unwrapped.
        return this.owner.reportRevenue(null, this);
    }
}
