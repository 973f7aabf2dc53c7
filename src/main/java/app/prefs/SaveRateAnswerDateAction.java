package app.prefs;

import android.content.SharedPreferences;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.Date;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine body launched by AppPreferences2.saveRateAnswerDate that stores the current time in
 * milliseconds under "date_last_rate_answer". invoke builds an instance through create and runs it
 * with Unit; the body finishes without suspending. Because the time is taken when the body runs, a
 * delay in dispatching moves the stored time later.
 */
public final class SaveRateAnswerDateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppPreferences2 prefs;

    public SaveRateAnswerDateAction(AppPreferences2 appPreferencesImpl, Continuation continuation) {
        super(2, continuation);
        this.prefs = appPreferencesImpl;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only prefs carries over to the new instance.
        return new SaveRateAnswerDateAction(this.prefs, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveRateAnswerDateAction action = (SaveRateAnswerDateAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure held in obj, if any, so no date is written.
        kotlin.ResultKt.throwOnFailure(obj);
        SharedPreferences.Editor edit2 = this.prefs.preferences.edit();
        // Milliseconds since the epoch, taken when this body runs.
        edit2.putLong("date_last_rate_answer", new Date().getTime());
        edit2.commit();
        return Unit.INSTANCE;
    }
}
