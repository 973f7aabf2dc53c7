/*
 * A WebChromeClient for a NestedWebView that holds the view only through a WeakReference and
 * forwards every callback to the client WebChromeClient the view exposes. Each callback looks the
 * view up first. It returns early, or returns false, when closed is set, the view has been
 * collected, or the view has no client. Otherwise it passes the original arguments through
 * unchanged. onProgressChanged also posts a WebViewScrollTask of kind 0 to the view when progress
 * reaches 100, and does so before the client check.
 */
package app.article;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quararo.detail.ui.base.NestedWebView;

import java.lang.ref.WeakReference;

public final class WeakWebChromeClient extends WebChromeClient {
    /**
     * Weak so that this client does not keep the view alive; once the view is collected, get()
     * yields null and every callback does nothing.
     */
    public final WeakReference webViewRef;
    /**
     * Once true, getWebView returns null even while the view is still reachable, which turns every
     * callback into a no-op or a false result.
     */
    public boolean closed;

    public WeakWebChromeClient(WeakReference weakReference) {
        this.webViewRef = weakReference;
    }

    /**
     * Returns null when closed is set, otherwise the referent, which may itself be null. The cast
     * assumes the reference was created around a NestedWebView.
     */
    public final NestedWebView getWebView() {
        if (this.closed) {
            return null;
        }
        return (NestedWebView) this.webViewRef.get();
    }

    @Override // android.webkit.WebChromeClient
    public final void onCloseWindow(WebView webView) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView2 = getWebView();
        if (webView2 == null || (clientWebChromeClient$detail_freeFlavourRelease = webView2.getClientWebChromeClient$detail_freeFlavourRelease()) == null) {
            return;
        }
        clientWebChromeClient$detail_freeFlavourRelease.onCloseWindow(webView);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView = getWebView();
        return (webView == null || (clientWebChromeClient$detail_freeFlavourRelease = webView.getClientWebChromeClient$detail_freeFlavourRelease()) == null || !clientWebChromeClient$detail_freeFlavourRelease.onConsoleMessage(consoleMessage)) ? false : true;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean z10, boolean z11, Message message) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView2 = getWebView();
        return (webView2 == null || (clientWebChromeClient$detail_freeFlavourRelease = webView2.getClientWebChromeClient$detail_freeFlavourRelease()) == null || !clientWebChromeClient$detail_freeFlavourRelease.onCreateWindow(webView, z10, z11, message)) ? false : true;
    }

    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsHidePrompt() {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView = getWebView();
        if (webView == null || (clientWebChromeClient$detail_freeFlavourRelease = webView.getClientWebChromeClient$detail_freeFlavourRelease()) == null) {
            return;
        }
        clientWebChromeClient$detail_freeFlavourRelease.onGeolocationPermissionsHidePrompt();
    }

    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissions.Callback callback) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView = getWebView();
        if (webView == null || (clientWebChromeClient$detail_freeFlavourRelease = webView.getClientWebChromeClient$detail_freeFlavourRelease()) == null) {
            return;
        }
        clientWebChromeClient$detail_freeFlavourRelease.onGeolocationPermissionsShowPrompt(str, callback);
    }

    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView = getWebView();
        if (webView == null || (clientWebChromeClient$detail_freeFlavourRelease = webView.getClientWebChromeClient$detail_freeFlavourRelease()) == null) {
            return;
        }
        clientWebChromeClient$detail_freeFlavourRelease.onHideCustomView();
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView2 = getWebView();
        return (webView2 == null || (clientWebChromeClient$detail_freeFlavourRelease = webView2.getClientWebChromeClient$detail_freeFlavourRelease()) == null || !clientWebChromeClient$detail_freeFlavourRelease.onJsAlert(webView, str, str2, jsResult)) ? false : true;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView2 = getWebView();
        return (webView2 == null || (clientWebChromeClient$detail_freeFlavourRelease = webView2.getClientWebChromeClient$detail_freeFlavourRelease()) == null || !clientWebChromeClient$detail_freeFlavourRelease.onJsConfirm(webView, str, str2, jsResult)) ? false : true;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsPrompt(WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView2 = getWebView();
        return (webView2 == null || (clientWebChromeClient$detail_freeFlavourRelease = webView2.getClientWebChromeClient$detail_freeFlavourRelease()) == null || !clientWebChromeClient$detail_freeFlavourRelease.onJsPrompt(webView, str, str2, str3, jsPromptResult)) ? false : true;
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView = getWebView();
        if (webView == null || (clientWebChromeClient$detail_freeFlavourRelease = webView.getClientWebChromeClient$detail_freeFlavourRelease()) == null) {
            return;
        }
        clientWebChromeClient$detail_freeFlavourRelease.onPermissionRequest(permissionRequest);
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView = getWebView();
        if (webView == null || (clientWebChromeClient$detail_freeFlavourRelease = webView.getClientWebChromeClient$detail_freeFlavourRelease()) == null) {
            return;
        }
        clientWebChromeClient$detail_freeFlavourRelease.onPermissionRequestCanceled(permissionRequest);
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int i10) {
        NestedWebView webView2 = getWebView();
        if (webView2 != null) {
            if (i10 == 100) {
                webView2.post(new WebViewScrollTask(webView2, 0));
            }
            WebChromeClient clientWebChromeClient$detail_freeFlavourRelease2 = webView2.getClientWebChromeClient$detail_freeFlavourRelease();
            if (clientWebChromeClient$detail_freeFlavourRelease2 != null) {
                clientWebChromeClient$detail_freeFlavourRelease2.onProgressChanged(webView, i10);
            }
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView2 = getWebView();
        if (webView2 == null || (clientWebChromeClient$detail_freeFlavourRelease = webView2.getClientWebChromeClient$detail_freeFlavourRelease()) == null) {
            return;
        }
        clientWebChromeClient$detail_freeFlavourRelease.onReceivedIcon(webView, bitmap);
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView webView, String str) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView2 = getWebView();
        if (webView2 == null || (clientWebChromeClient$detail_freeFlavourRelease = webView2.getClientWebChromeClient$detail_freeFlavourRelease()) == null) {
            return;
        }
        clientWebChromeClient$detail_freeFlavourRelease.onReceivedTitle(webView, str);
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTouchIconUrl(WebView webView, String str, boolean z10) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView2 = getWebView();
        if (webView2 == null || (clientWebChromeClient$detail_freeFlavourRelease = webView2.getClientWebChromeClient$detail_freeFlavourRelease()) == null) {
            return;
        }
        clientWebChromeClient$detail_freeFlavourRelease.onReceivedTouchIconUrl(webView, str, z10);
    }

    @Override // android.webkit.WebChromeClient
    public final void onRequestFocus(WebView webView) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView2 = getWebView();
        if (webView2 == null || (clientWebChromeClient$detail_freeFlavourRelease = webView2.getClientWebChromeClient$detail_freeFlavourRelease()) == null) {
            return;
        }
        clientWebChromeClient$detail_freeFlavourRelease.onRequestFocus(webView);
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView = getWebView();
        if (webView == null || (clientWebChromeClient$detail_freeFlavourRelease = webView.getClientWebChromeClient$detail_freeFlavourRelease()) == null) {
            return;
        }
        clientWebChromeClient$detail_freeFlavourRelease.onShowCustomView(view, customViewCallback);
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, int i10, WebChromeClient.CustomViewCallback customViewCallback) {
        WebChromeClient clientWebChromeClient$detail_freeFlavourRelease;
        NestedWebView webView = getWebView();
        if (webView == null || (clientWebChromeClient$detail_freeFlavourRelease = webView.getClientWebChromeClient$detail_freeFlavourRelease()) == null) {
            return;
        }
        clientWebChromeClient$detail_freeFlavourRelease.onShowCustomView(view, i10, customViewCallback);
    }
}
