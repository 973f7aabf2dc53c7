package premium;

import android.webkit.WebView;

import app.installation.StringHelper;
import androidx.webkit.WebViewAssetLoader;

public final class ErrorPageClient extends AssetLoaderWebViewClient {
    public final String errorMessage;

    public ErrorPageClient(WebViewAssetLoader assetLoader, String errorMessage) {
        super(assetLoader);
        this.errorMessage = errorMessage;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        String errorMessage = this.errorMessage;
        // A null or empty message leaves the page unchanged.
        if (errorMessage == null || errorMessage.length() == 0) {
            return;
        }
        // Single quotes are removed and backslashes and line breaks escaped so the message cannot
        // end the quoted JavaScript argument early.
        String script = StringHelper.concatThree("setError('", errorMessage.replace("\\", "\\\\")
                .replace("\n", "\\n").replace("\r", "\\r").replace("'", ""), "');");
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }
}
