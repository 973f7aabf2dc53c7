package app.prefs;

import android.content.SharedPreferences;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.json.GsonParser;

/**
 * Coroutine body launched by AppPreferences2.addLinkIdsClicked that stores the whole clicked-link
 * id set as JSON under "key_linkidsclicked". invoke creates a fresh instance through create and
 * runs it with Unit; the body never suspends. The set is read when the body runs, so ids added
 * after the launch but before it runs are saved too.
 */
public final class SaveLinkIdsClickedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppPreferences2 prefs;

    public SaveLinkIdsClickedAction(AppPreferences2 appPreferencesImpl, Continuation continuation) {
        super(2, continuation);
        this.prefs = appPreferencesImpl;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance shares prefs, and so shares the same live set.
        return new SaveLinkIdsClickedAction(this.prefs, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveLinkIdsClickedAction action = (SaveLinkIdsClickedAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when obj carries a failure, so a failed resume writes nothing.
        kotlin.ResultKt.throwOnFailure(obj);
        AppPreferences2 appPreferencesImpl = this.prefs;
        SharedPreferences.Editor edit2 = appPreferencesImpl.preferences.edit();
        // The same JSON form that the AppPreferences2 constructor parses back into a set.
        edit2.putString("key_linkidsclicked", new GsonParser().toJson(appPreferencesImpl.linkIdsClicked));
        // A blocking write, kept off the caller's thread by launching on ioDispatcher.
        edit2.commit();
        return Unit.INSTANCE;
    }
}
