/*
 * After each page load, calls the page's setPrice with a single price, prefixed by a setError call
 * only when the error text is non-empty.
 */
package premium

import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader

class SinglePriceWebViewClient(
    localLoader: WebViewAssetLoader,
    private val price: String,
) : AssetLoaderWebViewClient(localLoader) {

    private val error = ""

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        val javaScript = StringBuilder().run {
            if (error.isNotEmpty()) {
                append("setError('").append(error.replace("'", "")).append("');\n")
            }
            // Single quotes are removed so the price can't close the JavaScript literal, e.g.
            // "1'000" is sent as "1000".
            append("setPrice('").append(price.replace("'", "")).append("');")
            toString()
        }

        view?.evaluateJavascript(javaScript, null)
    }
}
