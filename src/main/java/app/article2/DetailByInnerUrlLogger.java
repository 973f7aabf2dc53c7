/*
 * A two-argument suspend lambda that logs a failed detailByInnerUrl lookup for one inner URL under
 * the tag DefaultArticleRepository, then rethrows the error so the failure still reaches the
 * caller. invoke casts its first argument to Throwable and calls create, which builds a fresh
 * instance holding that error. invokeSuspend on the new instance does the logging. The template
 * instance keeps only innerUrl and its error field is never set by create.
 */
package app.article2;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.logging.LogHelper;

public final class DetailByInnerUrlLogger extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object error;
    public final String innerUrl;

    public DetailByInnerUrlLogger(String str, Continuation continuation) {
        super(2, continuation);
        this.innerUrl = str;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        DetailByInnerUrlLogger detailByInnerUrlLogger = new DetailByInnerUrlLogger(this.innerUrl, continuation);
        // The error is stored on the new copy, so each call works on its own instance and calls do
        // not share error state.
        detailByInnerUrlLogger.error = obj;
        return detailByInnerUrlLogger;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DetailByInnerUrlLogger) create((Throwable) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke always resumes with Unit.INSTANCE, so this check passes on that path and only a
        // failed Result would throw here.
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) this.error;
        String str = this.innerUrl;
        // With a throwable, Log.e records its stack trace next to the URL. Without one,
        // LogHelper.logError gets the prefix, the URL and the tag as separate arguments.
        if (th != null) {
            Log.e("DefaultArticleRepository", "detailByInnerUrl innerUrl=" + str, th);
        } else {
            LogHelper.logError("detailByInnerUrl innerUrl=", str, "DefaultArticleRepository");
        }
        // sneakyThrow rethrows th unchanged, so callers see its original type and not a wrapper.
        // If th is null, Java's throw of null raises NullPointerException.
        throw sneakyThrow(th);
    }

    // Rethrows the throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
