/*
 * Carries a suspended checkAndShowConsent call on ConsentManager2 between resumptions. The typed
 * fields keep the call's values while it waits. invokeSuspend then re-enters the method with null
 * arguments and this object, so the call continues from what it saved here.
 */
package app.ads2;

import app.click.DialogOptions;

import app.ui.adaptive.AdaptiveActivityAction;

import coroutines.Continuation2;

import actions.ResetAction;

public final class AdsFetchContinuation extends Continuation2 {
    public AdaptiveActivityAction loadResult;
    public ConsentManager2 manager;
    public DialogOptions networkLoader;
    public ResetAction requestConfig;
    public Object suspendResult;
    public int stateBits;
    public final /* synthetic */ ConsentManager2 adsManager;

    public AdsFetchContinuation(ConsentManager2 consentManager2, Continuation2 diContinuation2) {
        super(diContinuation2);
        this.adsManager = consentManager2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.suspendResult = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.adsManager.checkAndShowConsent(null, null, null, this);
    }
}
