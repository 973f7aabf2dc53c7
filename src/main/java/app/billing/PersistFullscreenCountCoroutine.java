/*
 * Coroutine body that stores the repository's current fullscreen-ad count in its preferences under
 * the fullscreenAdsCountFromInstall key. create binds a fresh instance to the same repository,
 * invoke runs that instance once with Unit, and invokeSuspend writes the value without ever
 * suspending.
 */
package app.billing;

import android.content.SharedPreferences;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PersistFullscreenCountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingRepository this$0;

    public PersistFullscreenCountCoroutine(BillingRepository billingRepository, Continuation continuation) {
        super(2, continuation);
        this.this$0 = billingRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PersistFullscreenCountCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PersistFullscreenCountCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown before anything is written.
        kotlin.ResultKt.throwOnFailure(result);
        BillingRepository billingRepository = this.this$0;
        SharedPreferences.Editor editor = billingRepository.prefs.edit();
        // The count is read when the body runs, so a change made after launch but before this line
        // is stored.
        editor.putInt("fullscreenAdsCountFromInstall", billingRepository.fullscreenAdsCount);
        // commit is synchronous and blocks the running thread; its boolean result is ignored.
        editor.commit();
        return Unit.INSTANCE;
    }
}
