package ad.webview

import adapter.CustomEventAdapter
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.viewModelScope
import app.article.DetailInfoFragment
import app.article.DetailLoadJob
import app.article.LoadArticleAndRecordCoroutine
import app.article.LogErrorAction
import app.article.LogLinkClickAction
import app.article.RecommendationClickCoroutine
import app.screen2.ArticleParams
import app.screen2.BaseScreen
import app.screen2.PreviewParams
import app.screen2.PreviewScreen
import app.web.WebViewFragment
import assets.RequestDispatcher
import banner.BannerController
import bridge.BridgeImpl
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import errors.ErrorInfo
import events.AdError2
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.launch
import logging.Logger
import mraid.ErrorListener
import mraid.MraidController
import mraid.MraidLog
import mraid.MraidParser
import navigation.ImageClickEffect
import nullbridge.NullBridge
import registry.ListenerRegistry
import timing.TimedItem
import viewhandle.ViewHandleImpl
import viewutils.ViewUtils
import volume.VolumeHandleImpl
import webbridge.WebBridgeImpl

// mode selects which behaviour is applied to the owner held in target
class ModeWebViewClient(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : WebViewClient() {

    /**
     * The web view itself becomes the target, so this constructor always selects the external-link
     * handling of mode 5.
     */
    constructor(aliveCheckTask: com.appodeal.consent.form.k, adWebView: WebView) : this(adWebView, 5)

    /**
     * This string overload handles modes 7 and 8. Mode 8's request overload also calls it
     * directly.
     */
    override fun shouldOverrideUrlLoading(view: WebView, str: String): Boolean {
        when (this.mode) {
            7 -> {
                val y = target as MraidController
                // Bridge commands arrive as navigations to the mraid scheme. They are parsed and
                // dispatched, and never loaded as pages.
                if (str.startsWith("mraid://")) {
                    MraidLog.log("MraidWebViewController", "handleJsCommand - %s", str)
                    try {
                        val parameters = MraidParser.parse(str, MraidParser.schema)
                        // A URL that fails to parse, or has no command, returns early, so
                        // mraid.nativeCallComplete() is not sent for it.
                        if (parameters == null) {
                            return true
                        }
                        val command = parameters["command"] as String?
                        if (command == null) {
                            MraidLog.logger.logWithLevel(
                                "MraidWebViewController",
                                "handleJsCommand not found",
                                3,
                                *arrayOfNulls<Any>(0)
                            )
                            return true
                        }
                        // If handling throws, the throwable is only printed. The completion call
                        // below still runs.
                        y.handleCommand(command, parameters)
                    } catch (unused: java.lang.Throwable) {
                        unused.printStackTrace()
                    }
                    // This runs after every parsed command, whether it succeeded or threw.
                    y.evaluateJs("mraid.nativeCallComplete();")
                    return true
                }
                // Registered listeners see every non-empty link before the controller handles it.
                // Returning true keeps the WebView from navigating by itself.
                if (!TextUtils.isEmpty(str)) {
                    for (listener in ListenerRegistry.listeners) {
                        listener.onUrlLoading(str)
                    }
                }
                y.handleLink(str)
                return true
            }

            8 -> {
                val bannerController = target as BannerController
                // A click counts only if this view was recorded after a user gesture in the
                // request overload. Other navigations are swallowed without a click.
                if (bannerController.clickableViews.contains(view)) {
                    Logger.log(bannerController.tag, "banner clicked")
                    BannerController.handleClick(bannerController, bannerController.pendingUrl, str)
                }
                return true
            }

            else -> return super.shouldOverrideUrlLoading(view, str)
        }
    }

    /**
     * This is called only in mode 7, so the cast below depends on the target being an
     * MraidController. The disconnect check matches a substring of the description text.
     */
    fun handleError(url: String?, description: String?, errorCode: Int) {
        MraidLog.log(
            "MraidWebViewController", "onError: %s / %s / %d", *arrayOf<Any?>(
                url,
                description,
                Integer.valueOf(errorCode)
            )
        )
        if (description != null) {
            if (description.contains("ERR_INTERNET_DISCONNECTED")) {
                (this.target as MraidController).networkError = true
            }
        }
    }

    /**
     * On newer API levels the WebView calls this request overload. Mode 8 forwards from here to
     * the string overload.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        webResourceRequest: WebResourceRequest
    ): Boolean {
        when (mode) {
            2 -> {
                val fragment = target as DetailInfoFragment
                // If decoding fails, url5 is null and the navigation is still consumed, returning
                // true, with no action.
                val url5 = try {
                    URLDecoder.decode(webResourceRequest.url.toString(), "UTF-8")
                } catch (e3: Exception) {
                    Log.e("DetailFragment", "shouldOverrideUrlLoading ${webResourceRequest.url}", e3)
                    null
                }
                if (url5 != null) {
                    // These prefixes are matched against the decoded URL. The article prefix has
                    // "//" after the colon, while the others do not.
                    if (url5.startsWith("fun:read_later/")) {
                        val viewModel = fragment.viewModel
                        viewModel.viewModelScope.launch(
                            viewModel.ioDispatcher,
                            block = DetailLoadJob(viewModel, url5)
                        )
                    } else if (url5.startsWith("fun:open_video/")) {
                        val viewModel2 = fragment.viewModel
                        viewModel2.viewModelScope.launch(
                            viewModel2.ioDispatcher,
                            block = LoadArticleAndRecordCoroutine(viewModel2, url5)
                        )
                    } else if (url5.startsWith("fun://open_article/")) {
                        val viewModel3 = fragment.viewModel
                        val valueOf = (url5.removePrefix("fun://open_article/")).toInt()
                        // Navigation is emitted before the recommendation coroutine is launched,
                        // and the coroutine uses the same id.
                        viewModel3.navigationManager.emitEvent(
                            ImageClickEffect(
                                BaseScreen(
                                    ArticleParams(
                                        valueOf, true
                                    )
                                ),
                                null
                            )
                        )
                        viewModel3.viewModelScope.launch(
                            viewModel3.defaultDispatcher,
                            block = RecommendationClickCoroutine(viewModel3, valueOf)
                        )
                    } else {
                        // Any other link is logged on the IO dispatcher and opened in a preview
                        // screen, together with the article's source name.
                        val viewModel4 = fragment.viewModel
                        viewModel4.viewModelScope.launch(
                            viewModel4.ioDispatcher,
                            block = LogLinkClickAction(viewModel4, url5)
                        )
                        val navigationManager = viewModel4.navigationManager
                        val nameArticleFrom = viewModel4.article.sourceName
                        navigationManager.emitEvent(
                            ImageClickEffect(
                                PreviewScreen(
                                    (PreviewParams(url5, nameArticleFrom))
                                ),
                                null
                            )
                        )
                    }
                }
                // Every mode 2 navigation is consumed, so the detail WebView never leaves its
                // page.
                return true
            }

            5 -> {
                val context4 = (target as WebView).context
                var handled = false
                try {
                    val url6: Uri? = webResourceRequest.url
                    val urlString2: String = url6.toString()
                    CustomEventAdapter.log("[WebView] - handleUrl: $urlString2")
                    val intent4 = Intent(Intent.ACTION_VIEW, Uri.parse(urlString2))
                    // NEW_TASK is needed because the context belongs to a view and may not be an
                    // Activity.
                    intent4.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // Returns true only when an activity resolved and was started. Otherwise false
                    // lets the WebView load the URL itself.
                    if (intent4.resolveActivity(context4.packageManager) != null) {
                        context4.startActivity(intent4)
                        handled = true
                    }
                } catch (e3: Exception) {
                    CustomEventAdapter.log("[WebView] - handleUrl")
                }
                return handled
            }

            8 -> {
                // Recording the view must happen before the delegation below, because the string
                // overload checks this set to decide on a click.
                if (webResourceRequest.hasGesture()) {
                    (target as BannerController).clickableViews.add(view)
                }
                shouldOverrideUrlLoading(view, webResourceRequest.url.toString())
                return true
            }

            else -> return super.shouldOverrideUrlLoading(view, webResourceRequest)
        }
    }

    /**
     * Returning true tells the system the renderer loss was handled. Returning false from the
     * default lets the app process be killed.
     */
    override fun onRenderProcessGone(webView: WebView, detail: RenderProcessGoneDetail): Boolean {
        with(webView) {
            return when (mode) {
                0 -> {
                    Log.w("NativeBridge", "WebView renderer gone: $detail" + "for WebView: $webView")
                    val impl = target as ComponentProviderInjector
                    // The bridge is replaced only when the dead renderer belonged to this bridge's
                    // own WebView.
                    if (impl.webView() == webView) {
                        Log.w(
                            "NativeBridge",
                            "Deallocating the Native bridge as it is unusable. No further events will be generated for this session."
                        )
                        impl.nativeBridge = NullBridge(null)
                    }
                    // The WebView is destroyed in every bridge mode, even when it was not the
                    // bridge's own view.
                    webView.destroy()
                    true
                }

                1 -> {
                    Log.w("NativeBridge", "WebView renderer gone: $detail" + "for WebView: $webView")
                    val impl = target as VolumeHandleImpl
                    if (impl.webView() == webView) {
                        Log.w(
                            "NativeBridge",
                            "Deallocating the Native bridge as it is unusable. No further events will be generated for this session."
                        )
                        impl.nativeBridge = NullBridge(null)
                    }
                    webView.destroy()
                    true
                }

                4 -> {
                    Log.w("NativeBridge", "WebView renderer gone: $detail" + "for WebView: $webView")
                    val impl = target as ViewHandleImpl
                    if (impl.webView() == webView) {
                        Log.w(
                            "NativeBridge",
                            "Deallocating the Native bridge as it is unusable. No further events will be generated for this session."
                        )
                        impl.nativeBridge = NullBridge(null)
                    }
                    webView.destroy()
                    true
                }

                6 -> {
                    Log.w("NativeBridge", "WebView renderer gone: $detail" + "for WebView: $webView")
                    val impl = target as BridgeImpl
                    if (impl.webView() == webView) {
                        Log.w(
                            "NativeBridge",
                            "Deallocating the Native bridge as it is unusable. No further events will be generated for this session."
                        )
                        impl.nativeBridge = NullBridge(null)
                    }
                    webView.destroy()
                    true
                }

                7 -> {
                    MraidLog.log("MraidWebViewController", "onRenderProcessGone")
                    val y = target as MraidController
                    // The controller is marked before the error is reported, so listeners see it
                    // already flagged.
                    y.markRenderGone()
                    val mraidAdView = y.bridge
                    val e = ErrorInfo.of("WebViewClient - onRenderProcessGone")
                    MraidLog.log(
                        "MraidAdView", "Callback - onError: %s", *arrayOf<Any?>(
                            e
                        )
                    )
                    (mraidAdView.listener as ErrorListener).onError(e)
                    true
                }

                8 -> {
                    (target as BannerController).run {
                        // Mode 8 only detaches and clears the container. It does not destroy the
                        // WebView.
                        container?.let { ViewUtils.detach(it) }
                        container = null
                    }
                    true
                }

                9 -> {
                    Log.w("NativeBridge", "WebView renderer gone: $detail" + "for WebView: $webView")
                    val impl = target as WebBridgeImpl
                    if (impl.webView() == webView) {
                        Log.w(
                            "NativeBridge",
                            "Deallocating the Native bridge as it is unusable. No further events will be generated for this session."
                        )
                        impl.nativeBridge = NullBridge(null)
                    }
                    webView.destroy()
                    true
                }

                else -> super.onRenderProcessGone(webView, detail)
            }
        }
    }

    override fun onPageFinished(view: WebView, str: String?) {
        with(view) {
            when (mode) {
                2 -> {
                    val fragment = target as DetailInfoFragment
                    // The menu item becomes visible once the page has finished, then the options
                    // menu is rebuilt.
                    fragment.menuItemVisible = true
                    val requireActivity = fragment.activity
                    requireActivity?.invalidateOptionsMenu()
                    var webView: WebView? = null
                    val binding = fragment.contentBinding
                    if (binding != null) {
                        webView = binding.webView
                    }
                    // Images of at least 60x60 natural pixels, without class
                    // "image_not_fullscreen", get touch styling and a click handler. The handler
                    // calls AndroidInterface.onImageClick, which must be registered as a
                    // JavaScript interface on this WebView.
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
                    if (images[j].naturalWidth >= minWidth && images[j].naturalHeight >= minHeight) {
                        validUrls.push(images[j].src);
                    }
                }
                AndroidInterface.onImageClick(clickedUrl, JSON.stringify(validUrls));
            });
        }
    }
})();""", null)
                }

                3 -> {
                    super.onPageFinished(this, str)
                    (target as WebViewFragment).progressBar?.visibility = View.GONE
                }

                7 -> {
                    super.onPageFinished(this, str)
                    MraidLog.log("MraidWebViewController", "onPageFinished")
                    val y = target as MraidController
                    // pageLoaded makes this block run once, even if the page finishes again.
                    if (!y.pageLoaded) {
                        y.pageLoaded = true
                        y.bridge.onPageLoaded(str)
                        val bannerAdProcessor = y.adHolder.banner
                        val b = bannerAdProcessor.bannerView
                        // No listeners are added if the processor has finished or is already
                        // listening. This prevents duplicate registration.
                        if (bannerAdProcessor.finished) {
                            return@with
                        }
                        if (bannerAdProcessor.listening) {
                            return@with
                        }
                        bannerAdProcessor.listening = true
                        // Listeners are created once and reused on later starts.
                        if (bannerAdProcessor.preDrawListener == null) {
                            bannerAdProcessor.preDrawListener =
                                TimedItem(bannerAdProcessor, 3)
                        }
                        if (bannerAdProcessor.attachListener == null) {
                            bannerAdProcessor.attachListener =
                                AdError2(bannerAdProcessor, 6)
                        }
                        b.viewTreeObserver.addOnPreDrawListener(bannerAdProcessor.preDrawListener)
                        b.addOnAttachStateChangeListener(bannerAdProcessor.attachListener)
                        bannerAdProcessor.start()
                    }
                }

                8 -> {
                    // A transparent background with software rendering lets the banner show what
                    // is behind it.
                    setBackgroundColor(0)
                    setLayerType(WebView.LAYER_TYPE_SOFTWARE, null)
                }

                else -> super.onPageFinished(view, str)
            }
        }
    }

    /**
     * Since API 23 this overload reports errors for sub-resources as well as the main page, so any
     * failed resource can set networkError.
     */
    override fun onReceivedError(
        view: WebView,
        webResourceRequest: WebResourceRequest,
        webResourceError: WebResourceError
    ) {
        with(webResourceError) {
            with(view) {
                when (mode) {
                    7 -> {
                        val url: Uri? = webResourceRequest.url
                        handleError(url?.toString(), description.toString(), errorCode)
                        super.onReceivedError(view, webResourceRequest, webResourceError)
                    }

                    else -> super.onReceivedError(view, webResourceRequest, webResourceError)
                }
            }
        }
    }

    /**
     * The WebView calls this on a background thread, which is why the blocking Glide load below is
     * allowed.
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

                // Asset URLs with this prefix are served through RequestDispatcher instead of
                // being read directly.
                val startsWith = str.startsWith("file:///android_asset/m")
                val locale = Locale.ROOT
                if (startsWith) {
                    try {
                        val preferences = fragment.viewModel.appPreferences
                        val requireActivity = fragment.requireActivity()
                        val dispatcher = RequestDispatcher(str, preferences, requireActivity)
                        val mineType: String
                        val fileExtension: String? = MimeTypeMap.getFileExtensionFromUrl(str)
                        mineType = if (fileExtension != null) {
                            val lowerExtension: String = fileExtension.lowercase(locale)
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerExtension)
                                ?: "image/*"
                        } else {
                            "image/*"
                        }
                        response = WebResourceResponse(
                            mineType,
                            "UTF-8",
                            dispatcher.openStream()
                        )
                    } catch (e: Throwable) {
                        // On any failure, the error is logged on the IO dispatcher and the default
                        // response, from super, is returned.
                        val viewModel = fragment.viewModel
                        viewModel.viewModelScope.launch(
                            viewModel.ioDispatcher,
                            block = LogErrorAction(viewModel, e, "shouldInterceptRequest(url=$str)")
                        )
                        response = super.shouldInterceptRequest(view, webResourceRequest)
                    }
                } else {
                    try {
                        // The URL is lower-cased so that suffix checks ignore case. For example,
                        // "photo.JPG" matches ".jpg" and is served as JPEG with type "image/jpg".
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
                            // A URL ending in "emptyUrl" is treated as an image and re-encoded as
                            // WEBP.
                            val a = "emptyUrl"
                            val lowercase = a.lowercase(locale)
                            if (!lowerCase.endsWith(lowercase)) {
                                compressFormatPair = null
                            } else {
                                compressFormat = Bitmap.CompressFormat.WEBP
                                compressFormatPair = Pair(compressFormat, "image/webp")
                            }
                        }
                        // A null pair means the extension was not recognised, so the request falls
                        // through to the default loading below.
                        if (compressFormatPair != null) {
                            val compressFormat2 = compressFormatPair.first
                            // Disk caching is off, so each intercepted image is fetched and
                            // decoded again.
                            val requestBuilder =
                                Glide.with(view)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                            val a1 = "emptyUrl"
                            val lowercase1 = a1.lowercase(locale)
                            // Placeholder URLs are served from a bundled drawable
                            val source: Any =
                                if (lowerCase.endsWith(lowercase1)) R.drawable.ic_lattest_news
                                else str
                            // get() blocks this thread until Glide delivers the bitmap. Load
                            // failures surface as ExecutionException.
                            val bitmap: Bitmap = requestBuilder.load(source).submit().get()

                            val byteArrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream()

                            // Quality 80 applies to JPEG and WEBP. PNG is lossless and ignores it.
                            val byteArray: ByteArray?
                            bitmap.compress(
                                compressFormat2,
                                80,
                                byteArrayOutputStream
                            )
                            byteArray = byteArrayOutputStream.toByteArray()

                            val byteArrayInputStream = ByteArrayInputStream(byteArray)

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
                    // This is reached for unrecognised extensions and after a failed or
                    // interrupted Glide load.
                    response = super.shouldInterceptRequest(view, webResourceRequest)
                }
                response
            }

            else -> super.shouldInterceptRequest(view, webResourceRequest)
        }
    }

    override fun onPageStarted(view: WebView, str: String, bitmap: Bitmap?) {
        when (mode) {
            7 -> {
                super.onPageStarted(view, str, bitmap)
                MraidLog.log("MraidWebViewController", "onPageStarted")
            }

            else -> super.onPageStarted(view, str, bitmap)
        }
    }

    /**
     * This older overload is used on API levels before 23, and it feeds the same handleError path
     * in mode 7.
     */
    override fun onReceivedError(view: WebView, i: Int, str: String, str2: String?) {
        when (mode) {
            7 -> {
                handleError(str2, str, i)
                super.onReceivedError(view, i, str, str2)
            }

            else -> super.onReceivedError(view, i, str, str2)
        }
    }
}
