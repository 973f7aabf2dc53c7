package premium

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewAssetLoader

abstract class AssetLoaderWebViewClient(
    private val config: WebViewAssetLoader
) : WebViewClientCompat() {

    /**
     * Final, so subclasses can change page behaviour but not how local assets are served.
     * Returning null lets the WebView fetch the request itself.
     */
    final override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // The loader serves only https requests on its domain under a registered prefix (a
        // matched file it can't open gives an empty response); anything else returns null.
        return config.shouldInterceptRequest(request.url)
    }
}
