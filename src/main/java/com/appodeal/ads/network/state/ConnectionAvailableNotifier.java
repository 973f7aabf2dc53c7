/*
 * Runs as a two-argument coroutine body that tells every listener of the given Filter that a
 * connection is available. invoke builds a fresh instance bound to the supplied continuation
 * through create and runs it at once. invokeSuspend walks observer.listeners, calls onAvailable on
 * each in iteration order, and returns Unit without suspending.
 */
package com.appodeal.ads.network.state;

import com.appodeal.ads.network.NetworkStateObserver;
import com.bumptech.glide.e_2;

import continuations.SuspendLambda;

import intrinsics.CoroutineSingletons;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ConnectionAvailableNotifier extends SuspendLambda implements Function2 {
    public final Filter observer;

    public ConnectionAvailableNotifier(Filter mediationFilter, Continuation continuation) {
        super(2, continuation);
        this.observer = mediationFilter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ConnectionAvailableNotifier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConnectionAvailableNotifier(this.observer, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        e_2.K(obj);
        // Listeners are called one after another on the running thread, so an exception from one
        // onAvailable ends the loop and later listeners are not notified.
        Iterator it = this.observer.listeners.iterator();
        while (it.hasNext()) {
            ((NetworkStateObserver.ConnectionListener) it.next()).onAvailable();
        }
        return Unit.INSTANCE;
    }
}
