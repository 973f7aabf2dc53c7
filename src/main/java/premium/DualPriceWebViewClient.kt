/*
 * After each page load, calls the page's setPrice with the old and sale prices, prefixed by a
 * setError call only when the error text is non-empty.
 */
package premium

import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader

class DualPriceWebViewClient(
    localLoader: WebViewAssetLoader,
    private val oldPrice: String,
    private val salePrice: String,
) : AssetLoaderWebViewClient(localLoader) {

    private val error = ""

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        val javaScript = StringBuilder().run {
            if (error.isNotEmpty()) {
                append("setError('").append(error.replace("'", "")).append("');\n")
            }
            // Single quotes are stripped so a value can't end the JavaScript string literal early,
            // e.g. "O'Brien" is sent as "OBrien".
            append("setPrice('")
                .append(oldPrice.replace("'", ""))
                .append("', '")
                .append(salePrice.replace("'", ""))
                .append("');")

            toString()
        }

        view?.evaluateJavascript(javaScript, null)
    }
}
