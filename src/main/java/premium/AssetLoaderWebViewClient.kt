package premium

import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewClientCompat
import assetloader.AssetLoader
import files.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream

abstract class AssetLoaderWebViewClient(
    private val config: AssetLoader
) : WebViewClientCompat() {

    /**
     * Final, so subclasses can change page behaviour but not how local assets are served.
     * Returning null lets the WebView fetch the request itself.
     */
    final override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url
        // Rules are tried in order. The first rule whose authority and prefix match ends the loop,
        // even when its file can't be served.
        for (rule in config.pathRules) {
            val pathPrefix = rule.path
            // Only https requests on the rule's authority and under its path prefix are served
            val handler = if (url.scheme.equals("http") ||
                !url.scheme.equals("http") && !url.scheme.equals("https") ||
                !url.authority.equals(rule.authority) || !url.path.startsWith(pathPrefix)
            ) {
                null
            } else {
                rule.handler
            }
            if (handler == null) {
                continue
            }

            // Leaves the path relative to the handler's directory. For example, prefix /assets/
            // and path /assets/img/a.png give img/a.png.
            val assetUri = url.path.replaceFirst(Regex(pathPrefix), "")
            val filePath = handler.directory
            try {
                val directoryPath = FileUtils.getCanonicalDirPath(filePath)
                // The canonical path has .. segments and links resolved, so the check below
                // compares the real target with the directory.
                val canonicalPath = File(filePath, assetUri).canonicalPath
                val file = if (canonicalPath.startsWith(directoryPath)) File(canonicalPath) else null
                if (file != null) {
                    var inputStream: InputStream = FileInputStream(file)
                    // .svgz files are gzip-compressed and are inflated here, so the WebView
                    // receives plain SVG bytes.
                    if (file.path.endsWith(".svgz")) {
                        inputStream = GZIPInputStream(inputStream)
                    }
                    val mimeType = FileUtils.guessMimeType(assetUri)
                    return WebResourceResponse(mimeType, null, inputStream)
                }

                Log.e(
                    "WebViewAssetLoader",
                    String.format(
                        "The requested file: %s is outside the mounted directory: %s",
                        assetUri,
                        filePath
                    )
                )
            } catch (e: IOException) {
                Log.e("WebViewAssetLoader", "Error opening the requested path: $assetUri", e)
            }
            // An empty response rather than null, so a matched path that failed is not passed on
            // to the network.
            return WebResourceResponse(null, null, null)
        }
        return null
    }
}
