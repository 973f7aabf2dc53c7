/*
 * Resumes CitationSource.call. The resumed value goes into result, label gets its sign bit set,
 * and call is re-entered with three null arguments and this continuation.
 */
package com.appodeal.ads.services;

import java.util.Map;

import continuations.Continuation2;

public final class ServiceCallContinuation extends Continuation2 {
    public final CitationSource owner;
    public String key;
    public int label;
    public Object result;
    public Map params;
    public CitationSource delegate;
    public String value;

    public ServiceCallContinuation(CitationSource citationSource, Continuation2 continuation) {
        super(continuation);
        this.owner = citationSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The result is returned as is, so a suspension marker reaches the caller.
        return this.owner.call(null, null, null, this);
    }
}
