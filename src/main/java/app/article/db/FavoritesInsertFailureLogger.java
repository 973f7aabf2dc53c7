/*
 * Logs an error under the tag ArticleDatabaseProvider when inserting old favorites fails. invoke
 * passes the value to create, which builds a new copy bound to the continuation and stores that
 * value as the error. invokeSuspend then runs on the copy straight away and returns Unit without
 * suspending. If the error is null, the message is logged without a stack trace.
 */
package app.article.db;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Logs a failed insert of old favorites.
public final class FavoritesInsertFailureLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create and read as a Throwable; it may be null.
     */
    public Object error;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Passes arity 2 to match the two arguments of invoke.
        FavoritesInsertFailureLogger favoritesInsertFailureLogger = new FavoritesInsertFailureLogger(2, continuation);
        favoritesInsertFailureLogger.error = value;
        return favoritesInsertFailureLogger;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A non-null value that is not a Throwable makes this cast throw before any logging.
        FavoritesInsertFailureLogger favoritesInsertFailureLogger = (FavoritesInsertFailureLogger) create((Throwable) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        favoritesInsertFailureLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here and skips the log call.
        kotlin.ResultKt.throwOnFailure(result);
        Throwable throwable = (Throwable) this.error;
        // Both branches log the same message; only the Throwable's stack trace is added when an
        // error is present.
        if (throwable != null) {
            Log.e("ArticleDatabaseProvider", "fillOldData favorites insert failed", throwable);
        } else {
            Log.e("ArticleDatabaseProvider", "fillOldData favorites insert failed");
        }
        return Unit.INSTANCE;
    }

    public FavoritesInsertFailureLogger(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
