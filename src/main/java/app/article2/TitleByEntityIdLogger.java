/*
 * A suspend lambda that logs a failed titleByEntityId lookup for one entity id under the tag
 * DefaultArticleRepository and then returns null, so the error is absorbed and not rethrown.
 * invoke casts the first argument to Throwable and create builds a new instance holding it.
 * invokeSuspend logs the error and gives null as its result.
 */
package app.article2;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class TitleByEntityIdLogger extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object error;
    public final int entityId;

    public TitleByEntityIdLogger(int i, Continuation continuation) {
        super(2, continuation);
        this.entityId = i;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        TitleByEntityIdLogger titleByEntityIdLogger = new TitleByEntityIdLogger(this.entityId, continuation);
        titleByEntityIdLogger.error = obj;
        return titleByEntityIdLogger;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a Throwable or null fails here with ClassCastException.
        return ((TitleByEntityIdLogger) create((Throwable) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke resumes with Unit, so this check does not throw on that path.
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) this.error;
        int i = this.entityId;
        // The entity id is appended to the message in both branches. For example, 42 gives
        // "titleByEntityId entityId=42", with the stack trace attached only when an error is
        // present.
        if (th != null) {
            Log.e("DefaultArticleRepository", "titleByEntityId entityId=" + i, th);
        } else {
            Log.e("DefaultArticleRepository", "titleByEntityId entityId=" + i);
        }
        // Returning null ends the lambda normally, so the caller gets null in place of a title.
        return null;
    }
}
