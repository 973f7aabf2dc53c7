/*
 * Logs an error under the tag ArticleDatabaseProvider when inserting the old watch later list
 * fails. invoke passes the value to create, which builds a copy bound to the continuation holding
 * that value as the error. invokeSuspend then runs on the copy at once, logs, and returns Unit
 * without suspending. If the error is null, the message is logged without a stack trace.
 */
package app.article.db;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Logs a failed insert of the old watch later list.
public final class WatchLaterFailureLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create and read as a Throwable; it may be null.
     */
    public Object error;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Arity 2 matches the two invoke arguments.
        WatchLaterFailureLogger watchLaterFailureLogger = new WatchLaterFailureLogger(2, continuation);
        watchLaterFailureLogger.error = value;
        return watchLaterFailureLogger;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A non-null value that is not a Throwable makes this cast throw before logging.
        WatchLaterFailureLogger watchLaterFailureLogger = (WatchLaterFailureLogger) create((Throwable) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        watchLaterFailureLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here and nothing is logged.
        kotlin.ResultKt.throwOnFailure(result);
        Throwable throwable = (Throwable) this.error;
        // The stack trace is attached only when an error was given.
        if (throwable != null) {
            Log.e("ArticleDatabaseProvider", "fillOldData watch later list insert failed", throwable);
        } else {
            Log.e("ArticleDatabaseProvider", "fillOldData watch later list insert failed");
        }
        return Unit.INSTANCE;
    }

    public WatchLaterFailureLogger(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
