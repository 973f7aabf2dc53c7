package app.prefs;

import android.content.SharedPreferences;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine body that AppPreferences2.loadPseudoUserId launches to store a newly created pseudo
 * user id under "pseudo_user_id". create copies prefs and the id into a fresh instance, and invoke
 * runs that instance with Unit. The write happens in one pass, without suspending. Until it
 * finishes, the key is absent from preferences, even though the caller already uses the id.
 */
public final class SavePseudoUserIdAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppPreferences2 prefs;
    public final String pseudoUserId;

    public SavePseudoUserIdAction(AppPreferences2 appPreferencesImpl, String str, Continuation continuation) {
        super(2, continuation);
        this.prefs = appPreferencesImpl;
        // The id to store, fixed when the coroutine is created.
        this.pseudoUserId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.pseudoUserId;
        // The id carries over unchanged, so every instance made from this one stores the same
        // value.
        return new SavePseudoUserIdAction(this.prefs, str, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SavePseudoUserIdAction action = (SavePseudoUserIdAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here before any write.
        kotlin.ResultKt.throwOnFailure(obj);
        SharedPreferences.Editor edit2 = this.prefs.preferences.edit();
        edit2.putString("pseudo_user_id", this.pseudoUserId);
        // commit blocks until "pseudo_user_id" is stored.
        edit2.commit();
        return Unit.INSTANCE;
    }
}
