/*
 * Acts as a two-argument suspend error handler. invoke takes a Throwable and a continuation,
 * builds a fresh instance holding that Throwable and runs it. The body logs the error under the
 * WidgetPackLoader tag with the downloadAndExtractZip message and yields false, so a failure maps
 * to a negative result.
 */
package app.pack;

import android.util.Log;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Logs a failure of downloadAndExtractZip and yields false. */
public final class DownloadAndExtractErrorLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object cause;

    public DownloadAndExtractErrorLogger(int i, Continuation continuation) {
        // The arity is passed straight to SuspendLambda; create always uses 2.
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DownloadAndExtractErrorLogger logger = new DownloadAndExtractErrorLogger(2, continuation);
        // The cause goes onto the new instance, not onto this one, so each failure is logged from
        // its own instance.
        logger.cause = obj;
        return logger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DownloadAndExtractErrorLogger logger =
                (DownloadAndExtractErrorLogger) create((Throwable) obj, (Continuation) obj2);
        Unit l = Unit.INSTANCE;
        logger.invokeSuspend(l);
        // Returns its own false rather than the body's value; both are false.
        return Boolean.FALSE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable error = (Throwable) this.cause;
        // A null cause still logs, just without a stack trace.
        if (error != null) {
            Log.e("WidgetPackLoader", "downloadAndExtractZip", error);
        } else {
            Log.e("WidgetPackLoader", "downloadAndExtractZip");
        }
        return Boolean.FALSE;
    }
}
