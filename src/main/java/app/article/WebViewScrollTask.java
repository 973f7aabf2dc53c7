/*
 * Runnable posted to a NestedWebView that runs one action picked by variant. 0 evaluates a script
 * for the larger of the body and document scroll heights and hands the result to a
 * ContentHeightCallback, 1 updates the scroll progress, and any other value calls
 * findMotionLayout. WeakWebChromeClient posts kind 0 when page progress reaches 100.
 */
package app.article;

import com.quararo.detail.ui.base.NestedWebView;

public final class WebViewScrollTask implements Runnable {

    public final int variant;

    public final NestedWebView webView;

    public WebViewScrollTask(NestedWebView nestedWebView, int kind) {
        this.variant = kind;
        this.webView = nestedWebView;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                // Measures the full page height once loading is done.
                webView.evaluateJavascript("Math.max(document.body.scrollHeight, document.documentElement.scrollHeight)", new ContentHeightCallback(webView, 0));
                break;
            case 1:
                webView.updateScrollProgress();
                break;
            default:
                webView.findMotionLayout();
        }
    }

}
