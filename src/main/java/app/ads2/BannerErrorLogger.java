/*
 * Handles an error from a banner load. invoke builds a fresh copy bound to the thrown error and
 * runs it at once. That copy logs the error under the AdsManager tag, then reports the banner to
 * block with LoadErrorType.UNKNOWN.
 */
package app.ads2;

import android.util.Log;

import com.ads.models.AdsNetworkBanner;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import rewards.LoadErrorType;

public final class BannerErrorLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ Function2 block;
    public final /* synthetic */ AdsNetworkBanner banner;
    public /* synthetic */ Object error;

    public BannerErrorLogger(Function2 function2, AdsNetworkBanner adsNetworkBanner, Continuation continuation) {
        super(2, continuation);
        this.block = function2;
        this.banner = adsNetworkBanner;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        BannerErrorLogger logger = new BannerErrorLogger(this.block, this.banner, continuation);
        logger.error = obj;
        return logger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Throwable or null, or the cast throws ClassCastException.
        // invoke always returns Unit, because invokeSuspend runs to the end without suspending.
        BannerErrorLogger logger = (BannerErrorLogger) create((Throwable) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) this.error;
        if (th != null) {
            Log.e("AdsManager", "getBanner catch", th);
        } else {
            Log.e("AdsManager", "getBanner catch");
        }
        // The banner is reported as failed whether or not an error object was supplied.
        this.block.invoke(this.banner, LoadErrorType.UNKNOWN);
        return Unit.INSTANCE;
    }
}
