/*
 * Turns a string result delivered to this callback into an integer height for a NestedWebView. In
 * mode 0 the height becomes the view's content height. Any other mode stores it as maxScrollY.
 * Either path then refreshes the view's scroll progress.
 */
package app.article

import android.util.Log
import android.webkit.ValueCallback
import com.quararo.detail.ui.base.NestedWebView

class ContentHeightCallback(val webView : NestedWebView, val mode : Int) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        when(mode) {
            0 -> {
                try {
                    // Quotes are stripped before parsing, so "\"1234.7\"" becomes 1234 and a
                    // non-numeric string becomes 0. A null value throws here and is only logged.
                    val height = value!!.replace("\"", "").toFloatOrNull()?.toInt() ?: 0
                    webView.contentHeight = height
                    webView.scrollProgressListener
                    webView.updateScrollProgress()
                } catch (e: Exception) {
                    Log.e("NestedWebView", "Error parsing content height", e)
                }
            }
            else -> {
                try {
                    val height = value!!.replace("\"", "").toFloatOrNull()?.toInt() ?: 0
                    // An unchanged height skips both the store and the progress refresh.
                    if (height != webView.maxScrollY) {
                        webView.maxScrollY = height
                        webView.updateScrollProgress()
                    }
                } catch (e: Exception) {
                    Log.e("NestedWebView", "Error updating content height", e)
                }
            }
        }
    }
}
