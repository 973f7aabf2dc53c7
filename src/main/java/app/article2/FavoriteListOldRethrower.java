/*
 * Logs a favoriteListOld failure under the tag DefaultArticleRepository and rethrows it, with the
 * same code as FavoriteListOldLogger. invoke casts the first argument to Throwable. create copies
 * it onto a new instance built with arity 2. invokeSuspend writes the log line and throws the
 * error back to the caller so the failure is not hidden.
 */
package app.article2;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FavoriteListOldRethrower extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object error;

    /**
     * The int goes to SuspendLambda as the arity. Instances made by create always get 2.
     */
    public FavoriteListOldRethrower(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // The arity is fixed at 2 here, independent of the value given to the template's
        // constructor.
        FavoriteListOldRethrower favoriteListOldRethrower = new FavoriteListOldRethrower(2, continuation);
        favoriteListOldRethrower.error = obj;
        return favoriteListOldRethrower;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FavoriteListOldRethrower) create((Throwable) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Through invoke the resume value is Unit, so this check lets execution continue.
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) this.error;
        // A non-null error is logged together with its stack trace, and a null one only with the
        // fixed text.
        if (th != null) {
            Log.e("DefaultArticleRepository", "favoriteListOld", th);
        } else {
            Log.e("DefaultArticleRepository", "favoriteListOld");
        }
        // sneakyThrow throws th with its own type. A null th turns into NullPointerException under
        // Java's throw rules.
        throw sneakyThrow(th);
    }

    // Rethrows the throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
