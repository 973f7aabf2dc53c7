// The ad SDKs' modes of ModeWebViewClient (0, 1, 4 to 9: bridges, MRAID, banners, external links),
// moved here from it: their classes are ad-SDK internals, left out of the build.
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
class AdModeWebViewClient(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : WebViewClient() {

    /**
     * Builds a mode 5 client whose target is adWebView; mode 5 later uses that view's context to
     * open links in other apps.
     */
    constructor(aliveCheckTask: com.appodeal.consent.form.k, adWebView: WebView) : this(adWebView, 5)

    /**
     * The String overload also serves mode 8 of the request overload below. Modes 7 and 8 always
     * return true, so the WebView never loads these URLs itself, while every other mode leaves the
     * choice to the default WebViewClient.
     */
    override fun shouldOverrideUrlLoading(view: WebView, str: String): Boolean {
        when (this.mode) {
            7 -> {
                val y = target as MraidController
                if (str.startsWith("mraid://")) {
                    MraidLog.log("MraidWebViewController", "handleJsCommand - %s", str)
                    try {
                        val parameters = MraidParser.parse(str, MraidParser.schema)
                        // A URL that does not parse is consumed without calling
                        // nativeCallComplete.
                        if (parameters == null) {
                            return true
                        }
                        // A parsed URL with no "command" entry is logged at level 3 and also
                        // returns before nativeCallComplete.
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
                        y.handleCommand(command, parameters)
                    } catch (unused: java.lang.Throwable) {
                        unused.printStackTrace()
                    }
                    y.evaluateJs("mraid.nativeCallComplete();")
                    return true
                }
                // Any other URL goes first to every registered listener, unless it is empty, and
                // then to the controller's link handling. It returns true either way.
                if (!TextUtils.isEmpty(str)) {
                    for (listener in ListenerRegistry.listeners) {
                        listener.onUrlLoading(str)
                    }
                }
                y.handleLink(str)
                return true
            }

            // A URL counts as a banner click only if this WebView was put in clickableViews, which
            // the request overload does when the request carries a user gesture. Without that, the
            // URL is dropped, because true is still returned.
            8 -> {
                val bannerController = target as BannerController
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
     * The onReceivedError overloads share this in mode 7, since it casts target to
     * MraidController. Every error is logged. Only a description containing
     * ERR_INTERNET_DISCONNECTED sets networkError, and a null description is only logged.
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

    override fun shouldOverrideUrlLoading(
        view: WebView,
        webResourceRequest: WebResourceRequest
    ): Boolean {
        when (mode) {
            // Mode 5 sends the URL to another app with ACTION_VIEW. The intent gets
            // FLAG_ACTIVITY_NEW_TASK because the WebView's context need not be an Activity.
            5 -> {
                val context4 = (target as WebView).context
                var handled = false
                try {
                    val url6: Uri? = webResourceRequest.url
                    val urlString2: String = url6.toString()
                    CustomEventAdapter.log("[WebView] - handleUrl: $urlString2")
                    val intent4 = Intent(Intent.ACTION_VIEW, Uri.parse(urlString2))
                    intent4.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The result is true only when an activity resolved and was started. If
                    // nothing resolves, or an exception is logged, false is returned and the
                    // WebView loads the URL itself.
                    if (intent4.resolveActivity(context4.packageManager) != null) {
                        context4.startActivity(intent4)
                        handled = true
                    }
                } catch (e3: Exception) {
                    CustomEventAdapter.log("[WebView] - handleUrl")
                }
                return handled
            }

            // The gesture check must come before the delegation. For example, a tap on the banner
            // adds the view first, so the String overload then sees it in clickableViews and
            // handles a click.
            8 -> {
                if (webResourceRequest.hasGesture()) {
                    (target as BannerController).clickableViews.add(view)
                }
                // The String overload's result is not used; mode 8 always returns true.
                shouldOverrideUrlLoading(view, webResourceRequest.url.toString())
                return true
            }

            else -> return super.shouldOverrideUrlLoading(view, webResourceRequest)
        }
    }

    /**
     * Returning true tells the WebView that the app handled the renderer's death, so the app
     * process is not ended. Only the default branch returns what the superclass decides.
     */
    override fun onRenderProcessGone(webView: WebView, detail: RenderProcessGoneDetail): Boolean {
        with(webView) {
            return when (mode) {
                // Modes 0, 1, 4, 6 and 9 do the same thing to different bridge owners. The dead
                // WebView is destroyed in each of them, because a WebView whose renderer is gone
                // cannot be used again.
                0 -> {
                    Log.w("NativeBridge", "WebView renderer gone: $detail" + "for WebView: $webView")
                    val impl = target as ComponentProviderInjector
                    // Only when the dead view is the owner's current WebView is its bridge swapped
                    // for a NullBridge, so later events go nowhere. A WebView that is no longer
                    // current is just destroyed.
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

                // Mode 7 does not destroy the view. It marks the controller's render as gone and
                // reports an ErrorInfo to the bridge's listener, which must be an ErrorListener
                // for the cast to hold.
                7 -> {
                    MraidLog.log("MraidWebViewController", "onRenderProcessGone")
                    val y = target as MraidController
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

                // Mode 8 detaches the container view, if there is one, and clears the reference.
                // The WebView itself is not destroyed here.
                8 -> {
                    (target as BannerController).run {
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

                // In mode 7 only the first finished page is acted on; pageLoaded makes later calls
                // do nothing beyond logging. The bridge hears of the load, and then the banner's
                // visibility tracking is set up at most once.
                7 -> {
                    super.onPageFinished(this, str)
                    MraidLog.log("MraidWebViewController", "onPageFinished")
                    val y = target as MraidController
                    if (!y.pageLoaded) {
                        y.pageLoaded = true
                        y.bridge.onPageLoaded(str)
                        val bannerAdProcessor = y.adHolder.banner
                        val b = bannerAdProcessor.bannerView
                        // return@with leaves only the with block, but because that block ends the
                        // method, it acts as a return.
                        if (bannerAdProcessor.finished) {
                            return@with
                        }
                        if (bannerAdProcessor.listening) {
                            return@with
                        }
                        // listening is set before the listeners are attached, so a later pass
                        // through this branch returns at the check above instead of attaching them
                        // twice.
                        bannerAdProcessor.listening = true
                        // The pre-draw and attach-state listeners are created only when missing,
                        // so the processor keeps one instance of each across starts.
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
                        // start() runs only after both listeners are attached to the banner view.
                        bannerAdProcessor.start()
                    }
                }

                // Mode 8 gives the page a transparent background (color 0) and software rendering.
                // It does not call super.
                8 -> {
                    setBackgroundColor(0)
                    setLayerType(WebView.LAYER_TYPE_SOFTWARE, null)
                }

                else -> super.onPageFinished(view, str)
            }
        }
    }

    override fun onReceivedError(
        view: WebView,
        webResourceRequest: WebResourceRequest,
        webResourceError: WebResourceError
    ) {
        with(webResourceError) {
            with(view) {
                when (mode) {
                    // The request overload passes the URL (null when the request has none), the
                    // description text and the error code to handleError, then defers to super.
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
     * Every mode falls to the default branch, so no request is intercepted and super decides the
     * response.
     */
    override fun shouldInterceptRequest(
        view: WebView,
        webResourceRequest: WebResourceRequest
    ): WebResourceResponse? {
        return when (mode) {
            else -> super.shouldInterceptRequest(view, webResourceRequest)
        }
    }

    override fun onPageStarted(view: WebView, str: String, bitmap: Bitmap?) {
        when (mode) {
            // Mode 7 only adds a log line after the default handling.
            7 -> {
                super.onPageStarted(view, str, bitmap)
                MraidLog.log("MraidWebViewController", "onPageStarted")
            }

            else -> super.onPageStarted(view, str, bitmap)
        }
    }

    /**
     * This overload receives the error code, the description and the failing URL; mode 7 hands
     * them to handleError reordered as URL, description, code.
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
