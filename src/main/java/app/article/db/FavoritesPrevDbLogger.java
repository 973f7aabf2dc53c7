/*
 * Logs an error under the tag ArticleDatabaseProvider when favorites cannot be read from the
 * previous database. invoke passes its value to create, which makes a copy bound to the
 * continuation holding that value as the error. It then runs invokeSuspend on the copy
 * immediately, returning Unit without suspending. The no-argument constructor gives an instance
 * with no continuation, used as the template for create.
 */
package app.article.db;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Logs a failure to read favorites from the previous database.
public final class FavoritesPrevDbLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Filled in by create and read as a Throwable; it may be null.
     */
    public Object error;

    public FavoritesPrevDbLogger() {
        // Arity 2 with no continuation.
        super(2, null);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // A new copy is made on every call, keeping each error separate.
        FavoritesPrevDbLogger favoritesPrevDbLogger = new FavoritesPrevDbLogger(2, continuation);
        favoritesPrevDbLogger.error = value;
        return favoritesPrevDbLogger;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A non-null value that is not a Throwable causes a ClassCastException here.
        FavoritesPrevDbLogger favoritesPrevDbLogger = (FavoritesPrevDbLogger) create((Throwable) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        favoritesPrevDbLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here before any logging.
        kotlin.ResultKt.throwOnFailure(result);
        Throwable throwable = (Throwable) this.error;
        // Without an error, only the message is logged.
        if (throwable != null) {
            Log.e("ArticleDatabaseProvider", "Can't get favorites from prev db", throwable);
        } else {
            Log.e("ArticleDatabaseProvider", "Can't get favorites from prev db");
        }
        return Unit.INSTANCE;
    }

    public FavoritesPrevDbLogger(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
