package app.pack;

import android.util.Log;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Logs a failure of unzip and yields false. */
public final class UnzipErrorLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the Throwable handed to invoke, set only through create.
     */
    public Object cause;

    /**
     * Acts as a two-argument suspend error handler for unzip. It stores the Throwable on a new
     * instance, logs it under the WidgetPackLoader tag and yields false, so a failed extraction
     * becomes a negative result.
     */
    public UnzipErrorLogger(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UnzipErrorLogger logger = new UnzipErrorLogger(2, continuation);
        // The cause lives on the new instance, leaving this one unchanged.
        logger.cause = obj;
        return logger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UnzipErrorLogger logger =
                (UnzipErrorLogger) create((Throwable) obj, (Continuation) obj2);
        Unit l = Unit.INSTANCE;
        logger.invokeSuspend(l);
        // invoke ignores the body's value and returns false itself.
        return Boolean.FALSE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable error = (Throwable) this.cause;
        // A null cause logs the message alone, without a stack trace.
        if (error != null) {
            Log.e("WidgetPackLoader", "unzip", error);
        } else {
            Log.e("WidgetPackLoader", "unzip");
        }
        return Boolean.FALSE;
    }
}
