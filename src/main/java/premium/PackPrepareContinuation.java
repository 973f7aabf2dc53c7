/*
 * Frame for a suspended PremiumFragment2.showPurchasedPage call. On resume it saves the value and
 * re-enters showPurchasedPage with null as the first argument and itself as the second.
 */
package premium;

import android.webkit.WebView;

import java.util.List;

import coroutines.Continuation2;

public final class PackPrepareContinuation extends Continuation2 {

    public final PremiumFragment2 loader;
    public Object result;
    public int suspendLabel;

    public PremiumFragment2 pendingLoader;
    public WebView view;
    public WebView pendingView;
    public List packs;

    public PackPrepareContinuation(PremiumFragment2 loader, Continuation2 completion) {
        super(completion);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Setting bit 31 leaves the resume point intact, so 3 becomes -2147483645.
        this.suspendLabel |= Integer.MIN_VALUE;
        return loader.showPurchasedPage(null, this);
    }
}
