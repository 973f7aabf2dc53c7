/*
 * Frame for a suspended PremiumFragment2.loadPremiumPage call. invokeSuspend stores the resume
 * value, sets the sign bit of suspendLabel and calls loadPremiumPage again with only this object.
 * The view, loader and pack list fields start as null.
 */
package premium;

import android.webkit.WebView;

import java.util.List;

import coroutines.Continuation2;

public final class PackLoadContinuation extends Continuation2 {

    public final PremiumFragment2 loader;
    public Object result;
    public int suspendLabel;

    public WebView view;
    public PremiumFragment2 pendingLoader;
    public List packs;
    public WebView pendingView;

    public PackLoadContinuation(PremiumFragment2 loader, Continuation2 completion) {
        super(completion);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.suspendLabel |= Integer.MIN_VALUE;
        return loader.loadPremiumPage(this);
    }
}
