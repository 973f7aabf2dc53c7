/*
 * Logs a failed titleByInnerUrl lookup for one inner URL under the tag DefaultArticleRepository
 * and returns null, so the failure is absorbed and not rethrown. invoke casts the first argument
 * to Throwable and create puts it on a new instance carrying innerUrl. invokeSuspend does the
 * logging and finishes with null.
 */
package app.article2;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.logging.LogHelper;

public final class TitleByInnerUrlLogger extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object error;
    public final String innerUrl;

    public TitleByInnerUrlLogger(String str, Continuation continuation) {
        super(2, continuation);
        this.innerUrl = str;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        TitleByInnerUrlLogger titleByInnerUrlLogger = new TitleByInnerUrlLogger(this.innerUrl, continuation);
        // Each call gets its own instance and error, so the template keeps only the URL.
        titleByInnerUrlLogger.error = obj;
        return titleByInnerUrlLogger;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((TitleByInnerUrlLogger) create((Throwable) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Resumed with Unit through invoke, so no exception is thrown here on that path.
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) this.error;
        String str = this.innerUrl;
        // With an error, Log.e records the stack trace. Without one, LogHelper.logError receives
        // the prefix, the URL and the tag separately.
        if (th != null) {
            Log.e("DefaultArticleRepository", "titleByInnerUrl innerUrl=" + str, th);
        } else {
            LogHelper.logError("titleByInnerUrl innerUrl=", str, "DefaultArticleRepository");
        }
        // The null result stands for the missing title, so downstream code receives null and no
        // exception.
        return null;
    }
}
