/*
 * Logs an error under the tag ArticleDatabaseProvider when attaching an FTS database fails, naming
 * the numeric ftsId in the message. It works as a two-argument suspend lambda. invoke calls create
 * to build a fresh copy that is bound to the given continuation and holds the thrown value. It
 * then runs invokeSuspend on that copy at once, which logs and returns Unit without ever
 * suspending. The ftsId is fixed at construction and carried into every copy.
 */
package app.article.db;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Logs a failed attach of an FTS database.
public final class AttachFtsFailureLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create from its first argument and read back as a Throwable; it may be null.
     */
    public Object error;
    public final int ftsId;

    public AttachFtsFailureLogger(int ftsId, Continuation continuation) {
        super(2, continuation);
        this.ftsId = ftsId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // A new instance is built each time, so the id and error of one run never leak into
        // another.
        AttachFtsFailureLogger attachFtsFailureLogger = new AttachFtsFailureLogger(this.ftsId, continuation);
        attachFtsFailureLogger.error = value;
        return attachFtsFailureLogger;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The cast throws ClassCastException for a non-null value that is not a Throwable, before
        // anything is logged.
        AttachFtsFailureLogger attachFtsFailureLogger = (AttachFtsFailureLogger) create((Throwable) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        attachFtsFailureLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so it never reaches the logging below.
        kotlin.ResultKt.throwOnFailure(result);
        Throwable throwable = (Throwable) this.error;
        int id = this.ftsId;
        // A null error still logs, only without a stack trace; for example, ftsId 3 gives the
        // message "attachFts failed ftsId=3".
        if (throwable != null) {
            Log.e("ArticleDatabaseProvider", "attachFts failed ftsId=" + id, throwable);
        } else {
            Log.e("ArticleDatabaseProvider", "attachFts failed ftsId=" + id);
        }
        return Unit.INSTANCE;
    }
}
