/*
 * Answers, as a Boolean, whether the index database file is stale. The result is true when the
 * file named by getIndexFileName is absent from the app's database directory, or when its stored
 * version is below getTargetVersion. It runs as a suspend lambda: invoke creates a copy for the
 * given continuation and calls its body directly, so the Boolean comes back without suspending.
 */
package app.article.db;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Tells whether the database file is missing or older than the required version.
public final class DatabaseStaleCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FtsDatabaseManager manager;

    public DatabaseStaleCheck(FtsDatabaseManager ftsDatabaseManager, Continuation continuation) {
        super(2, continuation);
        this.manager = ftsDatabaseManager;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming value is ignored; only the manager is carried into the new copy.
        return new DatabaseStaleCheck(this.manager, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DatabaseStaleCheck) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        FtsDatabaseManager ftsDatabaseManager = this.manager;
        // getDatabasePath on the Android context only builds the path, so the file may not exist
        // yet.
        File databasePath = ftsDatabaseManager.getAppContainer().getContext().getDatabasePath(ftsDatabaseManager.getIndexFileName());
        // The || short-circuits, so readDatabaseVersion runs only for an existing file; for
        // example, version 4 against target 5 gives true, and 5 against 5 gives false.
        return Boolean.valueOf(!databasePath.exists() || ftsDatabaseManager.readDatabaseVersion(databasePath) < ftsDatabaseManager.getTargetVersion());
    }
}
