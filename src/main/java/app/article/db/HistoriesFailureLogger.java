/*
 * Logs an error under the tag ArticleDatabaseProvider when inserting the old histories list fails.
 * invoke calls create, which builds a copy bound to the continuation and holding the value as the
 * error. It then runs invokeSuspend on that copy immediately, and the copy logs and returns Unit
 * without suspending. A null error logs the message without a stack trace.
 */
package app.article.db;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Logs a failed insert of the old histories list.
public final class HistoriesFailureLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create and read as a Throwable; it may be null.
     */
    public Object error;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Arity 2 matches the two arguments of invoke.
        HistoriesFailureLogger historiesFailureLogger = new HistoriesFailureLogger(2, continuation);
        historiesFailureLogger.error = value;
        return historiesFailureLogger;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A non-null value that is not a Throwable makes this cast throw before logging.
        HistoriesFailureLogger historiesFailureLogger = (HistoriesFailureLogger) create((Throwable) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        historiesFailureLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here and nothing is logged.
        kotlin.ResultKt.throwOnFailure(result);
        Throwable throwable = (Throwable) this.error;
        // The stack trace is attached only when an error is present.
        if (throwable != null) {
            Log.e("ArticleDatabaseProvider", "fillOldData histories list insert failed", throwable);
        } else {
            Log.e("ArticleDatabaseProvider", "fillOldData histories list insert failed");
        }
        return Unit.INSTANCE;
    }

    public HistoriesFailureLogger(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
