/*
 * Ends the current transaction on the requery SQLiteDatabase held at construction. invoke makes a
 * copy bound to the continuation through create and runs invokeSuspend on it directly. The copy
 * ends the transaction and returns Unit without suspending.
 */
package app.article.db;

import io.requery.android.database.sqlite.SQLiteDatabase;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Ends the current transaction on the given database.
public final class TransactionEndCleanup extends SuspendLambda implements Function1<Object, Object> {
    public final SQLiteDatabase database;

    public TransactionEndCleanup(SQLiteDatabase sQLiteDatabase, Continuation continuation) {
        super(1, continuation);
        this.database = sQLiteDatabase;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Every copy refers to the same database object.
        return new TransactionEndCleanup(this.database, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        // A non-Continuation argument makes this cast throw before anything runs.
        TransactionEndCleanup transactionEndCleanup = (TransactionEndCleanup) create((Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        transactionEndCleanup.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so endTransaction is skipped and the
        // transaction stays open.
        kotlin.ResultKt.throwOnFailure(result);
        // In this Android-style API, the transaction commits only if it was marked successful and
        // rolls back otherwise.
        this.database.endTransaction();
        return Unit.INSTANCE;
    }
}
