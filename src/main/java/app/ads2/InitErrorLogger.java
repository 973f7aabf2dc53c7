/*
 * Handles a failure while starting AdsManager. invoke creates a copy bound to the thrown error and
 * runs it straight away. That copy logs the error under the AdsManager tag and passes it on to the
 * manager's ads tracker.
 */
package app.ads2;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;


import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class InitErrorLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public /* synthetic */ Object error;
    public final /* synthetic */ AdsManager adsManager;

    public InitErrorLogger(AdsManager adsManager, Continuation continuation) {
        super(2, continuation);
        this.adsManager = adsManager;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        InitErrorLogger logger = new InitErrorLogger(this.adsManager, continuation);
        logger.error = obj;
        return logger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-Throwable first argument fails the cast. A null one is accepted and logged without
        // a stack trace.
        InitErrorLogger logger = (InitErrorLogger) create((Throwable) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) this.error;
        if (th != null) {
            Log.e("AdsManager", "init adsManager error", th);
        } else {
            Log.e("AdsManager", "init adsManager error");
        }
        // The tracker receives the same value that was logged, which may be null.
        this.adsManager.getAdsTracker().onError(th);
        return Unit.INSTANCE;
    }
}
