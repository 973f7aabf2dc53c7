/*
 * Resumes the h call on the held e_2 object. invokeSuspend saves the resumed value in result, sets
 * the sign bit of label, and re-enters h with a null first argument and this continuation.
 */
package com.appodeal.ads.regulator.usecases;

import stdlib.SuccessResult;

import androidx.datastore.preferences.protobuf.e_2;

import intrinsics.CoroutineSingletons;

import continuations.Continuation2;

public final class RegulatorSaveContinuation extends Continuation2 {
    public final e_2 useCase;
    public int label;
    public Object result;

    public RegulatorSaveContinuation(e_2 protoLite, Continuation2 continuation) {
        super(continuation);
        this.useCase = protoLite;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = this.useCase.h(null, this);
        // COROUTINE_SUSPENDED is returned unchanged; any other value is wrapped in SuccessResult.
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }
        return new SuccessResult(value);
    }
}
