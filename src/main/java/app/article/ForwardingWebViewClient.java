/*
 * Relays every WebView callback to the inner WebViewClient that the NestedWebView exposes, looking
 * the host up through getWebView on each call. When the host is gone or detached, or no inner
 * client is set, each method falls back to a fixed answer: nothing, null, false, or the platform
 * default for safe browsing. Page start and page finish also act on the host itself: start clears
 * its scroll-tracking fields and finish requests the document height by script.
 */
package app.article;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quararo.detail.ui.base.NestedWebView;

import java.lang.ref.WeakReference;

/**
 * Forwards WebView callbacks to the client installed on a {@link NestedWebView}. The view is held
 * through a {@link WeakReference}, and nothing is forwarded once {@link #detached} is set.
 */
public final class ForwardingWebViewClient extends WebViewClient {

    /**
     * A weak reference, so this client does not keep the view alive after it is released.
     */
    public final WeakReference<NestedWebView> viewRef;
    /**
     * Once true, getWebView returns null even if the view is still reachable, so every callback
     * takes its no-host path.
     */
    public boolean detached;

    public ForwardingWebViewClient(WeakReference<NestedWebView> viewRef) {
        this.viewRef = viewRef;
    }

    /** Returns the host view, or null once detached or collected. */
    public final NestedWebView getWebView() {
        if (detached) return null;
        return viewRef.get();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        NestedWebView host = getWebView();
        if (host == null) return;
        // The inner client is read on each call, so replacing it on the host takes effect at the
        // next callback.
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        if (client != null) client.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        NestedWebView host = getWebView();
        if (host == null) return;
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        if (client != null) client.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        NestedWebView host = getWebView();
        if (host == null) return;
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        if (client != null) client.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        NestedWebView host = getWebView();
        if (host == null) return;
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        if (client != null) client.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        NestedWebView host = getWebView();
        // On API levels below 26, or without a host, this returns false, meaning the crash is
        // reported as not handled.
        if (host == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return false;
        }
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        // Returns true only when an inner client exists and itself reports the crash as handled.
        return client != null && client.onRenderProcessGone(view, detail);
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType,
                                  SafeBrowsingResponse callback) {
        NestedWebView host = getWebView();
        // Without a host or a client, the platform default answers the SafeBrowsingResponse callback.
        if (host == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O_MR1) {
            super.onSafeBrowsingHit(view, request, threatType, callback);
            return;
        }
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        // Reached only on API 27 or higher, where the inner client may take over the response.
        if (client != null) {
            client.onSafeBrowsingHit(view, request, threatType, callback);
        } else {
            super.onSafeBrowsingHit(view, request, threatType, callback);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        NestedWebView host = getWebView();
        if (host == null) return;
        // Reset per-page state left over from the previous document.
        host.contentHeight = 0;
        host.maxScrollY = 0;
        host.lastScrollTime = 0L;
        // The reset runs before the inner client's onPageStarted, so that client already sees the
        // cleared values.
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        if (client != null) client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        NestedWebView host = getWebView();
        if (host == null) return;
        // Measure the page's content height once the document has loaded.
        if (view != null) {
            // evaluateJavascript returns at once and delivers the number later to
            // ContentHeightCallback, so the inner client's onPageFinished below runs before the
            // height is known. The script takes the larger of the body and root element scroll
            // heights, since either can be the taller one depending on the page's layout.
            view.evaluateJavascript(
                "Math.max(document.body.scrollHeight, document.documentElement.scrollHeight)",
                new ContentHeightCallback(host, 0));
        }
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        if (client != null) client.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        NestedWebView host = getWebView();
        if (host == null) return;
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        if (client != null) client.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        NestedWebView host = getWebView();
        if (host == null) return;
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        if (client != null) client.onPageCommitVisible(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        NestedWebView host = getWebView();
        // Null lets the WebView fetch the resource itself.
        if (host == null) return null;
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        return client != null ? client.shouldInterceptRequest(view, request) : null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        NestedWebView host = getWebView();
        if (host == null) return null;
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        return client != null ? client.shouldInterceptRequest(view, url) : null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        NestedWebView host = getWebView();
        // The request-based overload is used only from API 24. Below that, or with no host or
        // client, false lets the WebView load the URL itself.
        if (host == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            return false;
        }
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        return client != null && client.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        NestedWebView host = getWebView();
        // Same rule for the URL-only overload, without the API check.
        if (host == null) return false;
        WebViewClient client = host.getClientWebViewClient$detail_freeFlavourRelease();
        return client != null && client.shouldOverrideUrlLoading(view, url);
    }
}
