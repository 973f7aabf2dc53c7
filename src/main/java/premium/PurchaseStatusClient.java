/*
 * AssetLoaderWebViewClient subclass that, once a page finishes loading, calls setPending or
 * setPurchase in the page's JavaScript with the product id and price. The pending flag chooses
 * which of the two is called.
 */
package premium;

import android.webkit.WebView;

import androidx.webkit.WebViewAssetLoader;

public final class PurchaseStatusClient extends AssetLoaderWebViewClient {
    public final boolean pending;
    public final String price;
    public final String productId;

    public PurchaseStatusClient(WebViewAssetLoader assetLoader, boolean pending, String productId, String price) {
        super(assetLoader);
        this.pending = pending;
        this.productId = productId;
        this.price = price;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        boolean pending = this.pending;
        String price = this.price;
        String productId = this.productId;
        // Single quotes are removed from the price so it cannot close its quoted argument, and
        // trim drops the surrounding whitespace. For example, pending with p1 and 1'99 runs
        // setPending('p1', '199');.
        String script = pending ? ("\n                    setPending('" + productId + "', '" + price.replace("'", "") + "');\n                ").trim() : ("\n                   setPurchase('" + productId + "', '" + price.replace("'", "") + "');  \n                ").trim();
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }
}
