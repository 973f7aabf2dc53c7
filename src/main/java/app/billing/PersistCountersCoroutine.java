/*
 * Coroutine body that writes the repository's current full-text active count to its preferences
 * under the install-count key. create builds a fresh instance bound to the same repository, invoke
 * runs that instance once with Unit, and invokeSuspend does all the work without ever suspending.
 */
package app.billing;

import android.content.SharedPreferences;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PersistCountersCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingRepository this$0;

    public PersistCountersCoroutine(BillingRepository billingRepository, Continuation continuation) {
        super(2, continuation);
        this.this$0 = billingRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PersistCountersCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PersistCountersCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown before the preferences are touched.
        kotlin.ResultKt.throwOnFailure(result);
        BillingRepository billingRepository = this.this$0;
        SharedPreferences.Editor editor = billingRepository.prefs.edit();
        // The count is read when the body runs, not when it is launched, so increments made in
        // between are included.
        editor.putInt(BillingRepository.FULLTEXT_ACTIVE_COUNT_FROM_INSTALL, billingRepository.fulltextActiveCount);
        // commit writes synchronously and blocks the thread this body runs on; its boolean result
        // is ignored.
        editor.commit();
        return Unit.INSTANCE;
    }
}
