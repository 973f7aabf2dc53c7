/*
 * Coroutine body that saves an AppTimes value and then hands a FrequencyStoreAction for the
 * payload to D_2.x on the preferences' own scope. Both steps reach PreferencesStorage through
 * deps.b, which must be a Regulator whose storage is a StorageContainer.
 */
package com.appodeal.ads.utils.session;

import Fc.D_2;

import com.appodeal.ads.FrequencyStoreAction;
import com.appodeal.ads.regulator.usecases.Regulator;
import com.appodeal.ads.storage.PreferencesStorage;
import com.appodeal.ads.storage.StorageContainer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SaveSessionCoroutine extends db.i_2 implements Function2 {

    public final j1.i_2 deps;

    public final AppTimes times;

    public final FlowCollector2 payload;

    public SaveSessionCoroutine(j1.i_2 deps, AppTimes times, FlowCollector2 payload, Continuation continuation) {
        super(2, continuation);
        this.deps = deps;
        this.times = times;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance bound to the given continuation and runs its body with Unit, so
        // the receiver's own continuation is not used.
        SaveSessionCoroutine sessionUseCase = (SaveSessionCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        sessionUseCase.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        cb.a_2 coroutineSingletons = cb.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.K(obj);

        j1.i_2 deps = this.deps;
        ((StorageContainer) ((Regulator) deps.b).storage).preferences.saveAppTimes(this.times);

        PreferencesStorage preferences = ((StorageContainer) ((Regulator) deps.b).storage).preferences;
        D_2.x((CoroutineScope) preferences.scope.getValue(), null, null, new FrequencyStoreAction(preferences, this.payload, null, 6), 3);

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Carries the same deps, times and payload over to the new continuation.
        return new SaveSessionCoroutine(this.deps, this.times, this.payload, continuation);
    }
}
