/*
 * A WebViewClient whose behaviour is chosen by the integer mode, with target cast to the owner
 * type that mode expects. In mode 2 the owner is a DetailInfoFragment: navigations are decoded and
 * routed by prefix to view-model coroutines or navigation events, a finished page gets a script
 * that styles large images and reports their clicks, and requests are answered from a
 * RequestDispatcher stream or from Glide-decoded bitmaps. In mode 3 the owner is a WebViewFragment
 * whose progress bar is hidden once a page finishes. Other modes use the base WebViewClient
 * behaviour, and a target of the wrong type makes the cast throw ClassCastException.
 */
package ad.webview

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.viewModelScope
import app.article.DetailFragment as DetailInfoFragment
import app.article.DetailLoadJob
import app.article.loadArticleAndRecordCoroutine
import app.article.LogErrorAction
import app.article.article
import app.article.LogLinkClickAction
import app.article.recommendationClickCoroutine
import app.screen2.ByEntityId as ArticleParams
import app.screen2.BaseScreen
import app.screen2.PreviewParams
import app.screen2.PreviewScreen
import app.web.WebViewFragment
import assets.RequestDispatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.launch
import app.navigation.ImageClickEffect
import com.app.R

// mode selects which behaviour is applied to the owner held in target
class ModeWebViewClient(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : WebViewClient() {


    /**
     * In mode 2 the WebView never loads a navigated URL itself; the URL is percent-decoded as
     * UTF-8 and handled in app code instead.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        webResourceRequest: WebResourceRequest
    ): Boolean {
        when (mode) {
            2 -> {
                val fragment = target as DetailInfoFragment
                // If decoding fails, decodedUrl is null and the navigation is still consumed, returning
                // true, with no action.
                val decodedUrl = try {
                    URLDecoder.decode(webResourceRequest.url.toString(), "UTF-8")
                } catch (e: Exception) {
                    Log.e("DetailFragment", "shouldOverrideUrlLoading ${webResourceRequest.url}", e)
                    null
                }
                if (decodedUrl != null) {
                    // Prefixes are tested in order, and anything that matches none of the three,
                    // such as an ordinary https link, falls through to the link-preview branch.
                    if (decodedUrl.startsWith("fun:read_later/")) {
                        val viewModel = fragment.viewModel
                        viewModel.viewModelScope.launch(
                            viewModel.ioDispatcher,
                            block = DetailLoadJob(viewModel, decodedUrl)
                        )
                    } else if (decodedUrl.startsWith("fun:open_video/")) {
                        val viewModel = fragment.viewModel
                        viewModel.viewModelScope.launch(
                            viewModel.ioDispatcher,
                            block = { loadArticleAndRecordCoroutine(viewModel, decodedUrl) }
                        )
                    } else if (decodedUrl.startsWith("fun://open_article/")) {
                        val viewModel = fragment.viewModel
                        val entityId = (decodedUrl.removePrefix("fun://open_article/")).toInt()
                        // The navigation event is emitted on the calling thread before the
                        // coroutine starts, so opening the article does not wait for
                        // recommendationClickCoroutine, which runs on the default dispatcher
                        // rather than the IO one.
                        viewModel.navigationManager.emitEvent(
                            ImageClickEffect(
                                BaseScreen(
                                    ArticleParams(
                                        entityId, true
                                    )
                                ),
                                null
                            )
                        )
                        viewModel.viewModelScope.launch(
                            viewModel.defaultDispatcher,
                            block = { recommendationClickCoroutine(viewModel, entityId) }
                        )
                    } else {
                        // The click is logged in the background while the preview screen opens at
                        // once with the decoded URL and the title of the article being read.
                        val viewModel = fragment.viewModel
                        viewModel.viewModelScope.launch(
                            viewModel.ioDispatcher,
                            block = { viewModel.LogLinkClickAction(decodedUrl) }
                        )
                        val navigationManager = viewModel.navigationManager
                        val nameArticleFrom = viewModel.article.title
                        navigationManager.emitEvent(
                            ImageClickEffect(
                                PreviewScreen(
                                    (PreviewParams(decodedUrl, nameArticleFrom))
                                ),
                                null
                            )
                        )
                    }
                }
                // True is returned even when decoding failed, so no URL in this mode reaches the
                // WebView's own loading.
                return true
            }

            else -> return super.shouldOverrideUrlLoading(view, webResourceRequest)
        }
    }

    override fun onPageFinished(view: WebView, str: String?) {
        with(view) {
            when (mode) {
                2 -> {
                    val fragment = target as DetailInfoFragment
                    // Making the menu item visible only takes effect after invalidateOptionsMenu
                    // rebuilds the menu; if the fragment has no activity, that rebuild is skipped.
                    fragment.menuItemVisible = true
                    fragment.activity?.invalidateOptionsMenu()
                    // The script targets the fragment's own WebView from webHolder rather than the
                    // view argument, and is not run at all when webHolder is null.
                    var webView: WebView? = null
                    val binding = fragment.webHolder
                    if (binding != null) {
                        webView = binding.webView
                    }
                    // The script restores vertical scrolling, then styles every image whose
                    // natural size is at least 60 by 60 and whose class is not exactly
                    // image_not_fullscreen. A 40 by 100 image is skipped, and so is one not yet
                    // loaded, since its natural size is 0. On click it rebuilds the qualifying
                    // list and sends the clicked src plus a JSON array of all qualifying srcs to
                    // AndroidInterface.onImageClick, which only reaches the app if that name is
                    // bound on this WebView.
                    webView?.evaluateJavascript("""(function() {
    document.body.style.overflowY = 'auto';
    document.documentElement.style.overflowY = 'auto';
            
    var minWidth = 60;
    var minHeight = 60;
    var images = document.getElementsByTagName('img');
    for (var i = 0; i < images.length; i++) {
        if (images[i].naturalWidth >= minWidth && images[i].naturalHeight >= minHeight && images[i].className!="image_not_fullscreen") {
            // Применяем базовые стили: скруглённые углы и обводку
            images[i].style.borderRadius = "8px";
            //images[i].style.border = "2px solid #007bff";
            images[i].style.transition = "box-shadow 0.3s ease, transform 0.3s ease, border 0.3s ease";
            
            // Обработка событий для сенсорного управления
            images[i].addEventListener('touchstart', function() {
                this.style.boxShadow = "0 0 10px rgba(0,123,255,0.5)";
                this.style.transform = "scale(0.98)";
                // this.style.border = "2px solid rgba(0,123,255,0.8)";
            });
            images[i].addEventListener('touchend', function() {
                this.style.boxShadow = "none";
                this.style.transform = "scale(1)";
                // this.style.border = "2px solid #007bff";
            });
            
            // Обработчик клика: передаём URL нажатого изображения и список всех подходящих URL
            images[i].addEventListener('click', function() {
                var clickedUrl = this.src;
                var validUrls = [];
                for (var j = 0; j < images.length; j++) {
                    if (images[j].naturalWidth >= minWidth && images[j].naturalHeight >= minHeight && images[j].className!="image_not_fullscreen") {
                        validUrls.push(images[j].src);
                    }
                }
                AndroidInterface.onImageClick(clickedUrl, JSON.stringify(validUrls));
            });
        }
    }
})();""", null)
                }

                // Mode 3 only hides the owner's progress bar after the default handling.
                3 -> {
                    super.onPageFinished(this, str)
                    (target as WebViewFragment).progressBar?.visibility = View.GONE
                }

                else -> super.onPageFinished(view, str)
            }
        }
    }

    /**
     * WebView calls this off the UI thread, which is why the Glide branch below may block while a
     * bitmap loads.
     */
    override fun shouldInterceptRequest(
        view: WebView,
        webResourceRequest: WebResourceRequest
    ): WebResourceResponse? {
        return when (mode) {
            2 -> {
                var response: WebResourceResponse?
                val fragment = target as DetailInfoFragment
                val str = webResourceRequest.url.toString()

                // Asset URLs under this prefix are streamed through RequestDispatcher; every other
                // URL goes to the image branch.
                val startsWith = str.startsWith("file:///android_asset/m")
                val locale = Locale.ROOT
                if (startsWith) {
                    try {
                        val preferences = fragment.viewModel.appPreferences
                        val requireActivity = fragment.requireActivity()
                        val dispatcher = RequestDispatcher(str, preferences, requireActivity)
                        val mimeType: String
                        val fileExtension: String? = MimeTypeMap.getFileExtensionFromUrl(str)
                        mimeType = if (fileExtension != null) {
                            val lowerExtension: String = fileExtension.lowercase(locale)
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerExtension)
                                ?: "image/*"
                        } else {
                            "image/*"
                        }
                        // openStream is called inside the try, so a failure to open the stream is
                        // caught just like a failure to build the dispatcher.
                        response = WebResourceResponse(
                            mimeType,
                            "UTF-8",
                            dispatcher.openStream()
                        )
                    } catch (e: Throwable) {
                        // Any Throwable is logged asynchronously and the request then falls back
                        // to the base behaviour, which returns null so WebView loads the URL
                        // itself.
                        val viewModel = fragment.viewModel
                        viewModel.viewModelScope.launch(
                            viewModel.ioDispatcher,
                            block = { viewModel.LogErrorAction(e, "shouldInterceptRequest(url=$str)") }
                        )
                        response = super.shouldInterceptRequest(view, webResourceRequest)
                    }
                } else {
                    try {
                        // Locale.ROOT makes ".JPG" match ".jpg" regardless of the device locale.
                        val lowerCase = str.lowercase(locale)
                        val compressFormat: Bitmap.CompressFormat
                        val compressFormatPair: Pair<Bitmap.CompressFormat, String>?
                        if (lowerCase.endsWith(".jpg") || lowerCase.endsWith(".jpeg")) {
                            compressFormat = Bitmap.CompressFormat.JPEG
                            compressFormatPair = Pair(compressFormat, "image/jpg")
                        } else if (lowerCase.endsWith(".png")) {
                            compressFormat = Bitmap.CompressFormat.PNG
                            compressFormatPair = Pair(compressFormat, "image/png")
                        } else if (lowerCase.endsWith(".webp")) {
                            compressFormat = Bitmap.CompressFormat.WEBP
                            compressFormatPair = Pair(compressFormat, "image/webp")
                        } else {
                            // A URL ending in "emptyurl" in any case gets the WebP format and is
                            // later loaded from a bundled drawable.
                            if (!lowerCase.endsWith("emptyUrl".lowercase(locale))) {
                                compressFormatPair = null
                            } else {
                                compressFormat = Bitmap.CompressFormat.WEBP
                                compressFormatPair = Pair(compressFormat, "image/webp")
                            }
                        }
                        if (compressFormatPair != null) {
                            val compressFormat2 = compressFormatPair.first
                            // The disk cache is disabled, so each intercepted image is fetched and
                            // decoded again.
                            val requestBuilder =
                                Glide.with(view)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                            // Placeholder URLs are served from a bundled drawable
                            val source: Any =
                                if (lowerCase.endsWith("emptyUrl".lowercase(locale))) R.drawable.ic_lattest_news
                                else str
                            // submit().get() blocks until Glide finishes; a failed load surfaces
                            // as ExecutionException and an interrupt as InterruptedException, both
                            // caught below.
                            val bitmap: Bitmap = requestBuilder.load(source).submit().get()

                            val byteArrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream()

                            // The bitmap is re-encoded at quality 80 in the format chosen from the
                            // suffix; PNG is lossless and ignores that quality value.
                            val byteArray: ByteArray?
                            bitmap.compress(
                                compressFormat2,
                                80,
                                byteArrayOutputStream
                            )
                            byteArray = byteArrayOutputStream.toByteArray()

                            val byteArrayInputStream = ByteArrayInputStream(byteArray)

                            // The MIME type sent to the page is the one paired with the format,
                            // e.g. "image/jpg" for both .jpg and .jpeg.
                            return WebResourceResponse(
                                compressFormatPair.second,
                                "UTF-8",
                                byteArrayInputStream
                            )
                        }
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // Reached when no format matched or a Glide load failed or was interrupted, so
                    // WebView loads the URL itself.
                    response = super.shouldInterceptRequest(view, webResourceRequest)
                }
                // Holds either the asset stream response or the base-class fallback from whichever
                // branch ran.
                response
            }

            else -> super.shouldInterceptRequest(view, webResourceRequest)
        }
    }
}
