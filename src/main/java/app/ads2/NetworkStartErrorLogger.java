/*
 * Logs that one ad network failed to start. invoke creates a copy bound to the thrown error and
 * runs it at once. That copy writes an AdsManager log line naming the network from
 * AdNetwork3.getNetwork(). Unlike the banner and init handlers, it only logs and reports nothing
 * further.
 */
package app.ads2;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;


import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import rewards.AdNetwork3;

public final class NetworkStartErrorLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public /* synthetic */ Object error;
    public final /* synthetic */ AdNetwork3 network;

    public NetworkStartErrorLogger(AdNetwork3 AdNetwork3, Continuation continuation) {
        super(2, continuation);
        this.network = AdNetwork3;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        NetworkStartErrorLogger logger = new NetworkStartErrorLogger(this.network, continuation);
        logger.error = obj;
        return logger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NetworkStartErrorLogger logger = (NetworkStartErrorLogger) create((Throwable) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the value passed in is a failed Result. invoke always passes
        // Unit, so that cannot happen on this path.
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) this.error;
        if (th != null) {
            Log.e("AdsManager", "initializeAdsNetworks start failed networks " + this.network.getNetwork(), th);
        } else {
            Log.e("AdsManager", "initializeAdsNetworks start failed networks " + this.network.getNetwork());
        }
        return Unit.INSTANCE;
    }
}
