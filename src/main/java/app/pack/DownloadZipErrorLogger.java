/*
 * Acts as a two-argument suspend error handler for downloadZip. invoke takes a Throwable and a
 * continuation, and create stores that Throwable on a new instance. The body logs it under the
 * WidgetPackLoader tag and yields false, so the caller sees a failed download as a negative
 * result.
 */
package app.pack;

import android.util.Log;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Logs a failure of downloadZip and yields false. */
public final class DownloadZipErrorLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object cause;

    public DownloadZipErrorLogger() {
        // Fixes the arity at 2 with no completion continuation; create builds its instances
        // through the other constructor.
        super(2, null);
    }

    public DownloadZipErrorLogger(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DownloadZipErrorLogger logger = new DownloadZipErrorLogger(2, continuation);
        // Each failure gets its own instance holding its cause.
        logger.cause = obj;
        return logger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DownloadZipErrorLogger logger =
                (DownloadZipErrorLogger) create((Throwable) obj, (Continuation) obj2);
        Unit l = Unit.INSTANCE;
        logger.invokeSuspend(l);
        // invoke discards the body's result and returns false directly.
        return Boolean.FALSE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable error = (Throwable) this.cause;
        // Without a cause, only the message is logged.
        if (error != null) {
            Log.e("WidgetPackLoader", "downloadZip", error);
        } else {
            Log.e("WidgetPackLoader", "downloadZip");
        }
        return Boolean.FALSE;
    }
}
