package app.prefs;

import android.content.SharedPreferences;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine body launched by AppPreferences2.saveDetailsStartRate that sets "isDetailsStartRate"
 * to true. create makes a new instance for the given continuation, and invoke builds one and runs
 * its body with Unit. The body does not suspend and finishes in one pass, on the dispatcher it was
 * launched on.
 */
public final class SaveDetailsStartRateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppPreferences2 prefs;

    public SaveDetailsStartRateAction(AppPreferences2 appPreferencesImpl, Continuation continuation) {
        super(2, continuation);
        this.prefs = appPreferencesImpl;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only prefs carries over; the scope argument is not kept.
        return new SaveDetailsStartRateAction(this.prefs, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveDetailsStartRateAction action = (SaveDetailsStartRateAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If obj is a failure result, its exception is rethrown before anything is written.
        kotlin.ResultKt.throwOnFailure(obj);
        SharedPreferences.Editor edit2 = this.prefs.preferences.edit();
        edit2.putBoolean("isDetailsStartRate", true);
        // commit blocks until the value is stored; this runs on ioDispatcher when launched from
        // AppPreferences2.
        edit2.commit();
        return Unit.INSTANCE;
    }
}
