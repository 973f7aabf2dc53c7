/*
 * Carries a suspended showConsentFormIfRequired call on ConsentManager2. The activity, callback,
 * lock and listener fields keep its values while it waits. invokeSuspend stores the delivered
 * result, sets the sign bit of stateBits and re-enters the method with null arguments and this
 * object.
 */
package app.ads2;

import android.app.Activity;

import sync.Lock;

import coroutines.Continuation2;

import kotlin.jvm.functions.Function0;

public final class AdsLoadContinuation extends Continuation2 {
    public Object adsListener;
    public Activity activity;
    public Function0 callback;
    public Lock lock;
    public Object result;
    public int stateBits;
    public final /* synthetic */ ConsentManager2 adsManager;

    public AdsLoadContinuation(ConsentManager2 consentManager2, Continuation2 diContinuation2) {
        super(diContinuation2);
        this.adsManager = consentManager2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.adsManager.showConsentFormIfRequired(null, null, this);
    }
}
