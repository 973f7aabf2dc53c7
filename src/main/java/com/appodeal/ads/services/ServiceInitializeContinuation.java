/*
 * Resumes ServiceOwner.initialize_0E7RQCE. invokeSuspend stores the resumed value in result, sets
 * the sign bit of label, and re-enters the initializer with null arguments and this continuation.
 */
package com.appodeal.ads.services;

import stdlib.SuccessResult;

import intrinsics.CoroutineSingletons;

import continuations.Continuation2;

import com.appodeal.ads.modules.common.internal.service.Service;

import kotlin.coroutines.Continuation;

public final class ServiceInitializeContinuation extends Continuation2 {
    public final ServiceOwner owner;
    public int label;
    public Object result;
    public Service service;

    public ServiceInitializeContinuation(ServiceOwner serviceOwner, Continuation continuation) {
        super(continuation);
        this.owner = serviceOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.initialize_0E7RQCE(null, null, this);
        // A COROUTINE_SUSPENDED marker is returned untouched so the suspension carries upward; a
        // finished value is wrapped in SuccessResult, as the load continuations do.
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }
        return new SuccessResult(value);
    }
}
