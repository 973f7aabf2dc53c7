/*
 * Turns a failed HTML fetch into an error message. invoke makes a fresh copy holding the throwable
 * and returns the body's result. The body logs under the DetailViewModel tag and maps the
 * throwable through errorMessage.
 */
package app.article;

import android.util.Log;

import errors.ErrorMessageKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class GetHtmlSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object throwable, Object continuation) {
        // The value from invokeSuspend is handed back to the caller, not replaced by Unit.
        return ((GetHtmlSuspend) create((Throwable) throwable, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public GetHtmlSuspend(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The copy always gets arity 2, whatever arity this instance was built with.
        GetHtmlSuspend getHtmlSuspend = new GetHtmlSuspend(2, continuation);
        getHtmlSuspend.L$0 = value;
        return getHtmlSuspend;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(value);
        Throwable throwable = (Throwable) this.L$0;
        if (throwable != null) {
            Log.e("DetailViewModel", "getHtml", throwable);
        } else {
            // With no throwable, only the tag and text are logged, and errorMessage still receives
            // null.
            Log.e("DetailViewModel", "getHtml");
        }
        return ErrorMessageKt.errorMessage(throwable);
    }
}
