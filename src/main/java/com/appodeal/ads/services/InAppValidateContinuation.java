/*
 * Resumes CitationSource.validate. invokeSuspend stores the resumed value in result, sets the sign
 * bit of label, and re-enters validate with null arguments and this continuation.
 */
package com.appodeal.ads.services;

import com.appodeal.ads.inapp.InAppPurchaseValidateCallback;

import continuations.Continuation2;

import kotlin.jvm.functions.Function0;

public final class InAppValidateContinuation extends Continuation2 {
    public final CitationSource owner;
    public int label;
    public Object result;
    public Object purchaseData;
    public InAppPurchaseValidateCallback callback;
    public Function0 fallback;
    public Object receipt;

    public InAppValidateContinuation(CitationSource citationSource, Continuation2 continuation) {
        super(continuation);
        this.owner = citationSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The return value, suspension marker included, passes straight through with no
        // SuccessResult wrapper, unlike the load and initialize continuations.
        return this.owner.validate(null, null, null, this);
    }
}
