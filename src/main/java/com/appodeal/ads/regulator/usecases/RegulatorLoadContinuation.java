/*
 * Resumes Regulator.load for its owner. Each invokeSuspend records the incoming value in result,
 * sets the sign bit of label, and re-enters load with null arguments and this continuation.
 */
package com.appodeal.ads.regulator.usecases;

import stdlib.SuccessResult;

import intrinsics.CoroutineSingletons;

import continuations.Continuation2;

public final class RegulatorLoadContinuation extends Continuation2 {
    public final Regulator owner;
    public int label;
    public Object result;

    public RegulatorLoadContinuation(Regulator regulator, Continuation2 continuation) {
        super(continuation);
        this.owner = regulator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.load(null, false, null, null, this);
        // The suspension marker goes back as is so the caller suspends; a completed value comes
        // back wrapped in SuccessResult.
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }
        return new SuccessResult(value);
    }
}
