/*
 * One coroutine class with two bodies chosen by kind. Kind 0 wipes the saved sessions and updates
 * the controller's state. Kind 1 replaces the controller's stored job with a new one built from a
 * FilterParameterType. Both kinds read and write fields of the SessionController given at
 * construction.
 */
package com.appodeal.ads.utils.session;

import Fc.D_2;
import Fc.l0_2;

import Xa.u_2;

import com.appodeal.ads.regulator.usecases.Regulator;
import com.appodeal.ads.storage.PreferencesFile;
import com.appodeal.ads.storage.PreferencesStorage;
import com.appodeal.ads.storage.StorageContainer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SessionResetCoroutine extends db.i_2 implements Function2 {

    public final int kind;
    public final SessionController manager;

    public SessionResetCoroutine(SessionController manager, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Any kind other than 0 becomes kind 1 in the new instance.
        switch (this.kind) {
            case 0:
                return new SessionResetCoroutine(this.manager, continuation, 0);
            default:
                return new SessionResetCoroutine(this.manager, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                SessionResetCoroutine sessionResetCoroutine = (SessionResetCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                sessionResetCoroutine.invokeSuspend(unit);
                return unit;
            default:
                // Kind 1 expects a Number as its first argument. The value is boxed as a Long and
                // passed to create, which does not keep it.
                SessionResetCoroutine sessionResetCoroutine2 = (SessionResetCoroutine) create(Long.valueOf(((Number) obj).longValue()), (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                sessionResetCoroutine2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        SessionController sessionController = this.manager;
        switch (i) {
            case 0:
                cb.a_2 coroutineSingletons = cb.a_2.COROUTINE_SUSPENDED;
                com.bumptech.glide.e_2.K(obj);
                // Clears the stored sessions and resets the session list in the state.
                PreferencesStorage preferences = ((StorageContainer) ((Regulator) sessionController.deps.b).storage).preferences;
                // The key is set to an empty string rather than removed, and apply writes it to
                // disk asynchronously.
                preferences.getPreferences(PreferencesFile.Default).edit().putString("sessions_array", "").apply();
                MutableStateFlow mutableStateFlow = (MutableStateFlow) sessionController.state.getValue();
                Object value;
                // The read and compareAndSet repeat until no other writer has changed the value in
                // between, so a concurrent update is not overwritten. The copy swaps in u_2.a with
                // mask 3.
                do {
                    value = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(value, SessionUiState.copyState$default((SessionUiState) value, null, null, u_2.a, 3)));
                return Unit.INSTANCE;
            default:
                cb.a_2 coroutineSingletons2 = cb.a_2.COROUTINE_SUSPENDED;
                com.bumptech.glide.e_2.K(obj);
                // Calls a(null) on the previous job, if there is one, before storing the new job,
                // so the controller holds only the latest.
                l0_2 job = sessionController.job;
                if (job != null) {
                    job.a(null);
                }
                sessionController.job = D_2.x(sessionController.scope, null, null, new FilterParameterType(sessionController, null), 3);
                return Unit.INSTANCE;
        }
    }
}
