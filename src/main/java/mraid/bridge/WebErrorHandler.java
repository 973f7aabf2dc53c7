package mraid.bridge;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;

/**
 * Interface for handling errors in the WebView that occur during rendering
 * or content loading.
 */
public interface WebErrorHandler {

    void onRenderProcessUnresponsive(WebView webView, WebViewRenderProcess webViewRenderProcess);
    /**
     * didCrash is a boxed Boolean, so implementations should allow for null.
     */
    boolean onWebRenderingProcessGone(WebView webView, Boolean didCrash);
    void onReceivedError(String errorMessage, boolean fatal);
}
