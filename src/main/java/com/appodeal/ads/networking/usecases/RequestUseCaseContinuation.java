/*
 * Resumes loadServiceConfig on the held TypedHolder. invokeSuspend stores the resumed value in
 * result, sets the sign bit of label, and calls loadServiceConfig again with this continuation.
 */
package com.appodeal.ads.networking.usecases;

import stdlib.SuccessResult;

import app.net.TypedHolder;

import intrinsics.CoroutineSingletons;

import continuations.Continuation2;

public final class RequestUseCaseContinuation extends Continuation2 {
    public final TypedHolder useCase;
    public int label;
    public Object result;
    public TypedHolder requestOwner;

    public RequestUseCaseContinuation(TypedHolder useCaseRequest, Continuation2 continuation) {
        super(continuation);
        this.useCase = useCaseRequest;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = this.useCase.loadServiceConfig(this);
        // The suspension marker is returned untouched so the caller suspends too; a finished value
        // is wrapped in SuccessResult.
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }
        return new SuccessResult(value);
    }
}
