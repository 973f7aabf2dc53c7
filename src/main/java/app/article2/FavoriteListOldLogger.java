/*
 * A suspend lambda that logs a favoriteListOld failure under the tag DefaultArticleRepository and
 * then rethrows it. invoke casts the first argument to Throwable and create places it on a new
 * instance. invokeSuspend logs and throws. Unlike the inner-URL loggers, the message carries no
 * parameters, and a null error goes straight to Log.e without LogHelper.
 */
package app.article2;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FavoriteListOldLogger extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object error;

    /**
     * The int is passed to SuspendLambda as the arity. create always uses 2, which matches the two
     * arguments invoke takes.
     */
    public FavoriteListOldLogger(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // create passes 2 whatever arity this instance was built with.
        FavoriteListOldLogger favoriteListOldLogger = new FavoriteListOldLogger(2, continuation);
        favoriteListOldLogger.error = obj;
        return favoriteListOldLogger;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FavoriteListOldLogger) create((Throwable) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke resumes with Unit.INSTANCE, so this check does not throw on that path.
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) this.error;
        // With an error, the stack trace is logged. Without one, only the fixed message is logged.
        if (th != null) {
            Log.e("DefaultArticleRepository", "favoriteListOld", th);
        } else {
            Log.e("DefaultArticleRepository", "favoriteListOld");
        }
        // The original throwable is rethrown unchanged. With a null error, Java's throw of null
        // raises NullPointerException.
        throw sneakyThrow(th);
    }

    // Rethrows the throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
