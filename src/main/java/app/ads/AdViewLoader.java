/*
 * Coroutine lambda that captures a weakly held view, a container, a placement string, the
 * analytics manager and an ad request, and then produces an AdViewTask from them. create binds a
 * copy of the captured values to a new continuation. invoke chains create with invokeSuspend.
 * invokeSuspend returns the task directly, without suspending.
 */
package app.ads;

import android.view.ViewGroup;

import app.analytics.AnalyticsManager;

import com.appodeal.ads.i0_2;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AdViewLoader extends db.i_2 implements Function2 {
    /**
     * Held through a WeakReference, so a pending coroutine does not by itself keep the view alive.
     */
    public final WeakReference $viewRef;
    public final ViewGroup $container;
    public final String $placement;
    public final AnalyticsManager $config;
    public final i0_2 $adRequest;

    public AdViewLoader(WeakReference weakReference, ViewGroup viewGroup, String str, AnalyticsManager analyticsManager, i0_2 adRequest, Continuation continuation) {
        super(2, continuation);
        this.$viewRef = weakReference;
        this.$container = viewGroup;
        this.$placement = str;
        this.$config = analyticsManager;
        this.$adRequest = adRequest;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call returns a fresh instance bound to the given continuation. The scope argument
        // is ignored.
        return new AdViewLoader(this.$viewRef, this.$container, this.$placement, this.$config, this.$adRequest, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starts the body with Unit as the resumed value.
        return ((AdViewLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        cb.a_2 coroutineSingletons = cb.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.K(obj);
        // Nothing here suspends, so the new task is the coroutine's result.
        return new AdViewTask(this.$viewRef, this.$container, this.$placement, this.$config, this.$adRequest);
    }
}
