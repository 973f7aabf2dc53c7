/*
 * Wraps a single File.delete call as a one-argument suspend block that ignores whether the delete
 * worked and always completes with Unit.
 */
package app.pack;

import java.io.File;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** Deletes a file. */
public final class DeleteFileAction extends SuspendLambda implements Function1<Object, Object> {
    public final File file;

    public DeleteFileAction(File file, Continuation continuation) {
        super(1, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Each create returns a new instance bound to the same file.
        return new DeleteFileAction(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        DeleteFileAction action = (DeleteFileAction) create((Continuation) obj);
        Unit l = Unit.INSTANCE;
        // The body runs here, but invoke returns its own Unit, so the boolean from File.delete
        // never reaches the caller.
        action.invokeSuspend(l);
        return l;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // A false result, such as for a missing file, is dropped.
        this.file.delete();
        return Unit.INSTANCE;
    }
}
