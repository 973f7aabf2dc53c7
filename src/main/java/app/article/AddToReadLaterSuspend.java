/*
 * Handles a failure from the read-later request for a video. invoke builds a fresh copy holding
 * the throwable, runs its body once and returns Unit. The body logs the failure with the action
 * URL and asks the view model to show an error message.
 */
package app.article;

import android.util.Log;

import continuations.SuspendBlock;
import errors.ErrorMessages;
import intrinsics.CoroutineState;
import logging.LogHelper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class AddToReadLaterSuspend extends SuspendBlock implements Function2 {
    public Object L$0;
    public final DetailViewModel repository;
    public final String actionUrl;

    public AddToReadLaterSuspend(DetailViewModel detailViewModel, String actionUrl, Continuation continuation) {
        super(2, continuation);
        this.repository = detailViewModel;
        this.actionUrl = actionUrl;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object throwable, Object continuation) {
        AddToReadLaterSuspend addToReadLaterSuspend =
                (AddToReadLaterSuspend) create((Throwable) throwable, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        addToReadLaterSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        AddToReadLaterSuspend addToReadLaterSuspend = new AddToReadLaterSuspend(repository, actionUrl, continuation);
        addToReadLaterSuspend.L$0 = value;
        return addToReadLaterSuspend;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure; the body itself makes no suspending call.
        kotlin.ResultKt.throwOnFailure(value);
        Throwable throwable = (Throwable) this.L$0;
        String url = actionUrl;
        // A null throwable still leads to a message, because ErrorMessages.of is called with null
        // below.
        if (throwable != null) {
            Log.e("DetailViewModel", "addVideoToReadLate actionUrl=" + url, throwable);
        } else {
            LogHelper.error("addVideoToReadLate actionUrl=", url, "DetailViewModel");
        }
        repository.showMessage(ErrorMessages.of(throwable));
        return Unit.INSTANCE;
    }
}
