/*
 * Handles a failed add-to-read-later call in a coroutine: it logs the action URL under the
 * DetailViewModel tag, with a stack trace when a throwable is given, and then asks the view model
 * to show a message built from that error. invoke builds a fresh instance through create, which
 * stores the throwable in error. It then runs invokeSuspend once with Unit, so the body runs
 * straight through and does not suspend.
 */
package app.article;

import android.util.Log;

import errors.ErrorMessageKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;


public final class AddVideoToReadLaterLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the first argument that invoke passed to create; invokeSuspend reads it as a Throwable
     * that may be null.
     */
    public Object error;
    public final DetailViewModel viewModel;
    public final String actionUrl;

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke passes Unit here, which is not a failed Result, so this line falls through on
        // that path.
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) this.error;
        String str = this.actionUrl;
        // A null error still logs and still reaches showMessage; only the stack trace is left off.
        if (th != null) {
            Log.e("DetailViewModel", "addVideoToReadLate actionUrl=" + str, th);
        } else {
            Log.e("DetailViewModel", "addVideoToReadLate actionUrl=" + str);
        }
        this.viewModel.showMessage(ErrorMessageKt.errorMessage(th));
        return Unit.INSTANCE;
    }

    public AddVideoToReadLaterLambda(DetailViewModel detailViewModel, String str, Continuation continuation) {
        super(2, continuation);
        this.viewModel = detailViewModel;
        this.actionUrl = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AddVideoToReadLaterLambda addVideoToReadLaterLambda = new AddVideoToReadLaterLambda(this.viewModel, this.actionUrl, continuation);
        addVideoToReadLaterLambda.error = obj;
        return addVideoToReadLaterLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AddVideoToReadLaterLambda addVideoToReadLaterLambda = (AddVideoToReadLaterLambda) create((Throwable) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        addVideoToReadLaterLambda.invokeSuspend(unit);
        return unit;
    }
}
