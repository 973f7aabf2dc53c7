/*
 * Logs an error under the tag ArticleDatabaseProvider when favorites cannot be read from the
 * previous database. invoke hands the value to create, which builds a copy bound to the
 * continuation and stores the value as the error. invokeSuspend is then called directly on that
 * copy, logs, and returns Unit without suspending. The instance made by the no-argument
 * constructor is only a template for create, since it carries no continuation.
 */
package app.article.db;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Logs a failure to read favorites from the previous database.
public final class FavoritesPrevDbFallbackLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create and read as a Throwable; it may be null.
     */
    public Object error;

    public FavoritesPrevDbFallbackLogger() {
        // Arity 2 with a null continuation, so this instance has no continuation of its own.
        super(2, null);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each call yields a separate instance, so concurrent failures each keep their own error.
        FavoritesPrevDbFallbackLogger favoritesPrevDbFallbackLogger = new FavoritesPrevDbFallbackLogger(2, continuation);
        favoritesPrevDbFallbackLogger.error = value;
        return favoritesPrevDbFallbackLogger;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The cast throws for a non-null value that is not a Throwable, before logging.
        FavoritesPrevDbFallbackLogger favoritesPrevDbFallbackLogger = (FavoritesPrevDbFallbackLogger) create((Throwable) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        favoritesPrevDbFallbackLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here instead of being logged.
        kotlin.ResultKt.throwOnFailure(result);
        Throwable throwable = (Throwable) this.error;
        // A null error still produces the message, just without a stack trace.
        if (throwable != null) {
            Log.e("ArticleDatabaseProvider", "Can't get favorites from prev db", throwable);
        } else {
            Log.e("ArticleDatabaseProvider", "Can't get favorites from prev db");
        }
        return Unit.INSTANCE;
    }

    public FavoritesPrevDbFallbackLogger(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
