/*
 * Acts as a suspend handler that takes a flow collector, a Throwable and a continuation, the shape
 * of a flow catch block, and logs the Throwable through Log.log. invoke builds a fresh logger
 * holding the error and runs it at once. invokeSuspend logs and returns Unit without suspending.
 * The collector is ignored and nothing is emitted.
 */
package com.appodeal.ads.services.ua;

import com.appodeal.ads.utils.Log;
import com.bumptech.glide.e_2;

import intrinsics.CoroutineSingletons;

import continuations.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.FlowCollector;

public final class UaErrorLogger extends SuspendLambda implements Function3 {
    public Throwable error;
    /**
     * A value of 0 takes the first switch branch and any other value takes the default; both
     * branches do the same work.
     */
    public final int variant;

    public UaErrorLogger(int i, Continuation continuation, int parameterCount) {
        super(i, continuation);
        this.variant = parameterCount;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int parameterCount = this.variant;
        Continuation continuation = (Continuation) obj3;
        Throwable th = (Throwable) obj2;
        FlowCollector flowCollector = (FlowCollector) obj;
        // Variant 0 yields a new logger with variant 0, and any other value, say 7, yields variant
        // 1, so fresh instances carry only 0 or 1.
        switch (parameterCount) {
            case 0:
                UaErrorLogger logger = new UaErrorLogger(3, continuation, 0);
                logger.error = th;
                return logger.invokeSuspend(Unit.INSTANCE);
            default:
                UaErrorLogger otherLogger = new UaErrorLogger(3, continuation, 1);
                otherLogger.error = th;
                return otherLogger.invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int parameterCount = this.variant;
        Unit unit = Unit.INSTANCE;
        switch (parameterCount) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                e_2.K(obj);
                Log.log(this.error);
                return unit;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                e_2.K(obj);
                Log.log(this.error);
                return unit;
        }
    }
}
