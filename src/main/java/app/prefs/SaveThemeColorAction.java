package app.prefs;

import android.content.SharedPreferences;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine body launched by AppPreferences2.saveThemeColor that stores a theme color under
 * "theme_color", but only if that key is not already present. create copies prefs and the color
 * into a new instance, and invoke runs it with Unit without suspending. Because of the presence
 * check, repeated saves after the first one leave the stored color unchanged.
 */
public final class SaveThemeColorAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppPreferences2 prefs;
    /**
     * The color to store, fixed when the coroutine is created.
     */
    public final int themeColor;

    public SaveThemeColorAction(AppPreferences2 appPreferencesImpl, int i, Continuation continuation) {
        super(2, continuation);
        this.prefs = appPreferencesImpl;
        this.themeColor = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int i = this.themeColor;
        // The color carries over unchanged to the new instance.
        return new SaveThemeColorAction(this.prefs, i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveThemeColorAction action = (SaveThemeColorAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result before the check and write.
        kotlin.ResultKt.throwOnFailure(obj);
        // Only the first stored theme color is kept.
        if (!this.prefs.preferences.contains("theme_color")) {
            SharedPreferences.Editor edit2 = this.prefs.preferences.edit();
            // The int is stored as a decimal string, e.g. 255 becomes "255".
            edit2.putString("theme_color", String.valueOf(this.themeColor));
            edit2.commit();
        }
        return Unit.INSTANCE;
    }
}
