/*
 * Ends the current transaction on the requery SQLiteDatabase held at construction. It runs as a
 * one-argument suspend lambda. invoke builds a copy for the given continuation through create and
 * then calls invokeSuspend on it directly. That call ends the transaction and returns Unit without
 * suspending.
 */
package app.article.db;

import io.requery.android.database.sqlite.SQLiteDatabase;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Ends the current transaction on the given database.
public final class TransactionEndAction extends SuspendLambda implements Function1<Object, Object> {
    public final SQLiteDatabase database;

    public TransactionEndAction(SQLiteDatabase sQLiteDatabase, Continuation continuation) {
        super(1, continuation);
        this.database = sQLiteDatabase;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Only the database is carried into the copy, so every copy acts on the same database.
        return new TransactionEndAction(this.database, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        // The cast throws if the argument is not a Continuation.
        TransactionEndAction transactionEndAction = (TransactionEndAction) create((Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        transactionEndAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, and the transaction is left open.
        kotlin.ResultKt.throwOnFailure(result);
        // In this Android-style API, endTransaction commits only if the transaction was marked
        // successful and rolls back otherwise.
        this.database.endTransaction();
        return Unit.INSTANCE;
    }
}
