/*
 * Logs a failed detailByInnerUrl lookup for one inner URL under the tag DefaultArticleRepository,
 * then rethrows the error. Its code matches DetailByInnerUrlLogger line for line. invoke casts the
 * first argument to Throwable and create wraps it in a new instance that carries the same
 * innerUrl. invokeSuspend logs the error and throws it again, so the surrounding flow still fails
 * after the report.
 */
package app.article2;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.logging.LogHelper;

public final class DetailByInnerUrlRethrower extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object error;
    public final String innerUrl;

    public DetailByInnerUrlRethrower(String str, Continuation continuation) {
        super(2, continuation);
        this.innerUrl = str;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        DetailByInnerUrlRethrower detailByInnerUrlRethrower = new DetailByInnerUrlRethrower(this.innerUrl, continuation);
        // Only the new instance gets the error, so the template built by the constructor stays
        // free of per-call state.
        detailByInnerUrlRethrower.error = obj;
        return detailByInnerUrlRethrower;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DetailByInnerUrlRethrower) create((Throwable) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resume value is always Unit when reached through invoke, so nothing is thrown here
        // on that path.
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) this.error;
        String str = this.innerUrl;
        // A non-null error goes to Log.e with its stack trace. A null error is still reported,
        // through LogHelper.logError, with the URL passed separately from the prefix.
        if (th != null) {
            Log.e("DefaultArticleRepository", "detailByInnerUrl innerUrl=" + str, th);
        } else {
            LogHelper.logError("detailByInnerUrl innerUrl=", str, "DefaultArticleRepository");
        }
        // The helper throws th itself, keeping checked exceptions undeclared. A null th makes
        // Java's throw raise NullPointerException instead.
        throw sneakyThrow(th);
    }

    // Rethrows the throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
