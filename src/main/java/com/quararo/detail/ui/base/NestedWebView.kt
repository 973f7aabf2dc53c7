package com.quararo.detail.ui.base

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.motion.widget.MotionLayout
import app.article.ForwardingWebViewClient
import app.article.ScrollProgressListener
import app.article.WeakWebChromeClient
import app.article.WebViewScrollTask
import java.lang.ref.WeakReference
import kotlin.math.max

class NestedWebView(
    context: Context, attrs: AttributeSet?
) : WebView(context, attrs, defaultInt) {

    private var destroyed: Boolean = false

    init {
        // Posted rather than run inline, so the task runs from the message queue after
        // construction finishes.
        post(
            WebViewScrollTask(this, 2)
        )
        overScrollMode = OVER_SCROLL_NEVER
    }

    // Variables to track touch events and scrolling
    private var lastTouchY = 0f
    private var scrollingDown = false
    private var motionLayout: MotionLayout? = null
    private var dispatchingTouch = false

    // Whether touches are forwarded to the parent MotionLayout
    var processMotionLayout = true

    // Scroll progress tracking
    @JvmField internal var contentHeight = 0
    @JvmField internal var maxScrollY = 0
    private var scrollProgressListenerField: ScrollProgressListener? = null
    private val scrollThrottleMs = 100L // Update scroll progress at most every 100ms
    @JvmField internal var lastScrollTime = 0L

    internal var scrollProgressListener: ScrollProgressListener?
        get() = scrollProgressListenerField
        set(value) {
            scrollProgressListenerField = value
        }

    /**
     * Writes the same field as scrollProgressListener, so either setter can be used.
     */
    fun setScrollProgressListener(listener: ScrollProgressListener?) {
        scrollProgressListenerField= listener
    }

    // Helper function to update scroll progress
    fun updateScrollProgress() {
        // contentHeight stays 0 until it is set from outside, and is reset on every loadUrl;
        // nothing is reported while it is 0.
        if (contentHeight <= 0) return

        val windowHeight = height
        // E.g. contentHeight 3000 and height 1000 give a range of 2000; a maxScrollY of 500 then
        // gives 25%.
        val scrollRange = contentHeight - windowHeight

        if (scrollRange <= 0) {
            // The content fits within the view, no need to scroll, so it's 100%
            scrollProgressListenerField?.onProgressChanged(100)
        } else {
            // Use maxScrollY for calculations instead of current scrollY for stable tracking
            val progress = ((maxScrollY.toFloat() / scrollRange) * 100).toInt()

            // Cap progress at 100
            val clampedProgress = progress.coerceAtMost(100)
            // Based on the deepest point reached, so scrolling back up never lowers the reported
            // value.
            scrollProgressListenerField?.onProgressChanged(clampedProgress)
        }
    }

    // Find the nearest MotionLayout ancestor
    fun findMotionLayout() {
        var parent = parent
        while (parent != null) {
            if (parent is MotionLayout) {
                motionLayout = parent
                return
            }
            parent = parent.parent
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Re-posted on every size change, since the scroll range depends on height.
        post(
            WebViewScrollTask(this, 1)
        )
    }

    // Current scroll percentage, capped at 100
    fun getCurrentScrollPercentage(): Int {
        // Uses the same formula as updateScrollProgress, so the pulled value agrees with what the
        // listener is sent.
        if (contentHeight <= 0) {
            return 0 // No content, or not yet loaded, so 0% scroll
        }

        val windowHeight = height
        val scrollRange = contentHeight - windowHeight

        if (scrollRange <= 0) {
            // Content fits within the view, no scrolling is possible, so it's 100%
            return 100
        } else {
            // Use maxScrollY for scroll progression reporting for consistency
            val progress = ((maxScrollY.toFloat() / scrollRange) * 100).toInt()

            // Cap progress at 100
            return progress.coerceAtMost(100)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        val currentTime = System.currentTimeMillis()

        // Throttle scroll progress updates
        // Update the maximum scroll position reached
        maxScrollY = max(maxScrollY, t)

        if (currentTime - lastScrollTime >= scrollThrottleMs) {
            // Events inside the 100 ms window still record maxScrollY, but only a later event
            // that passes the throttle reports it.
            lastScrollTime = currentTime

            // Update scroll progress
            updateScrollProgress()
        }
    }

    // Override loadUrl to ensure we start tracking at 0%
    override fun loadUrl(url: String) {
        // Reset progress tracking for new URLs
        contentHeight = 0
        maxScrollY = 0
        // Zero lets the first scroll after a load pass the throttle.
        lastScrollTime = 0
        super.loadUrl(url)
    }

    // Override loadUrl to ensure we start tracking at 0%
    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        // Reset progress tracking for new URLs
        contentHeight = 0
        maxScrollY = 0
        lastScrollTime = 0
        super.loadUrl(url, additionalHttpHeaders)
    }

    override fun requestLayout() {
        // Only request layout if visible
        if (visibility == VISIBLE) {
            // While the view is INVISIBLE or GONE, layout requests, invalidation and drawing are
            // dropped; they take effect only on a later call once it is VISIBLE.
            super.requestLayout()
        }
    }

    override fun invalidate() {
        // Only invalidate if visible
        if (visibility == VISIBLE) {
            super.invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Only call onDraw if the view is visible
        if (visibility == VISIBLE) {
            super.onDraw(canvas)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Prevent re-entrant dispatch while a touch is already being dispatched
        if (dispatchingTouch) {
            // A nested dispatch goes straight to WebView handling, without forwarding to
            // MotionLayout again.
            return super.dispatchTouchEvent(ev)
        }

        // Cleared in finally, so an exception during dispatch cannot leave forwarding switched
        // off.
        dispatchingTouch = true
        try {
            // If we don't have a MotionLayout reference yet, find it
            if (motionLayout == null) {
                var parent = parent
                while (parent != null) {
                    if (parent is MotionLayout) {
                        motionLayout = parent
                        break
                    }
                    parent = parent.parent
                }
            }

            // For ACTION_DOWN, record the initial position
            if (ev.action == MotionEvent.ACTION_DOWN) {
                // Down events reach MotionLayout here regardless of processMotionLayout.
                lastTouchY = ev.y

                // Pass the touch to MotionLayout first
                motionLayout?.let { layout ->
                    // Create a copy of the event for MotionLayout
                    val motionEvent = MotionEvent.obtain(ev)
                    // MotionLayout gets its own copy, so the original reaches WebView unchanged.
                    // The copy is recycled right after and must not be kept.
                    layout.onTouchEvent(motionEvent)
                    motionEvent.recycle()
                }
            }

            return super.dispatchTouchEvent(ev)
        } finally {
            dispatchingTouch = false
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // If we haven't found MotionLayout yet, try to find it
        if (processMotionLayout) {
            if (motionLayout == null) {
                // The lookup is retried on every event until an ancestor MotionLayout is found.
                findMotionLayout()
            }

            // On touch down, pass directly to MotionLayout first
            if (event.action == MotionEvent.ACTION_DOWN) {
                lastTouchY = event.y
                scrollingDown = false

                if (!dispatchingTouch) motionLayout?.let { layout ->
                    // Create a copy for MotionLayout to avoid issues with recycling
                    val copiedEvent = MotionEvent.obtain(event)
                    layout.onTouchEvent(copiedEvent)
                    copiedEvent.recycle()
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (processMotionLayout) {
            if (motionLayout == null) {
                findMotionLayout()
                // With no MotionLayout ancestor, this event goes only to WebView.
                return super.onTouchEvent(event)
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchY = event.y
                    scrollingDown = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val currentY = event.y
                    val deltaY = currentY - lastTouchY
                    lastTouchY = currentY

                    // Check if we're scrolling up (delta < 0) or down (delta > 0)
                    scrollingDown = deltaY > 0

                    // Only pass to MotionLayout if:
                    // 1. The MotionLayout is partially expanded (progress < 1.0)
                    // 2. Or we're at the top of the WebView content and scrolling down
                    val motionProgress = motionLayout?.progress ?: 0f
                    val isAtTop = scrollY <= 0

                    // When MotionLayout is not fully expanded, always pass touches to it first
                    if (motionProgress < 1.0f || (isAtTop && scrollingDown)) {
                        // Send the touch event to MotionLayout with a copy
                        val motionEvent = MotionEvent.obtain(event)
                        // When MotionLayout is fully expanded, a downward drag at the top goes to
                        // both MotionLayout and WebView. Below full expansion, only MotionLayout
                        // gets the move.
                        motionLayout?.onTouchEvent(motionEvent)
                        motionEvent.recycle()

                        // If MotionLayout is not fully expanded, consume the event and don't let
                        // WebView handle it to prevent WebView scrolling
                        if (motionProgress < 1.0f) {
                            return true
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Send the final touch event to MotionLayout with a copy
                    val motionEvent = MotionEvent.obtain(event)
                    // Up and cancel are always forwarded, so MotionLayout can finish a gesture it
                    // started.
                    motionLayout?.onTouchEvent(motionEvent)
                    motionEvent.recycle()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun destroyWebView() {
        // Detaching also calls this, so a second call must do nothing.
        if (this.destroyed) return
        this.destroyed = true
        stopLoading()
        // These calls go through the overrides below, so they only replace the stored client
        // fields. The installed wrappers stay in place.
        setWebViewClient(WebViewClient())
        setWebChromeClient(null)
        // Goes through the loadUrl override, which also resets progress tracking.
        loadUrl("about:blank")
        this.clearCache(true)
        this.clearHistory()
        clearFormData()
        try {
            // Any Exception or Error is swallowed so teardown continues.
            this.removeJavascriptInterface("AndroidInterface")
        } catch (ignored: Exception) {
        } catch (ignored: Error) {
        }
        removeAllViews()
        scrollProgressListenerField = null
        this.clientWebViewClient = null
        this.clientWebChromeClient = null
        motionLayout = null
        // Flagged before the references are dropped, since the WebView still holds the wrappers as
        // its installed clients.
        this.viewClientWrapper?.detached = true
        this.chromeClientWrapper?.closed = true
        this.viewClientWrapper = null
        this.chromeClientWrapper = null
        // Must come last; no WebView method may be called after destroy.
        destroy()
    }

    override fun onDetachedFromWindow() {
        // Every detach destroys the view, so a detached instance cannot be attached again and
        // reused.
        destroyWebView()
        super.onDetachedFromWindow()
    }

    /**
     * These hold the clients supplied by callers; the WebView itself runs the wrappers from
     * setupUrlInterceptor.
     */
    internal var clientWebViewClient: WebViewClient? = null
    internal var clientWebChromeClient: WebChromeClient? = null
    /** Wrapper installed as the real WebViewClient; it holds this view only weakly. */
    private var viewClientWrapper: ForwardingWebViewClient? = null
    private var chromeClientWrapper: WeakWebChromeClient? = null

    init {
        // Installs the wrappers through super because this class's own setters only store the
        // client.
        setupUrlInterceptor()
    }

    private fun setupUrlInterceptor() {
        val wrapper = ForwardingWebViewClient(WeakReference(this))
        viewClientWrapper = wrapper
        super.setWebViewClient(wrapper)

        val chromeWrapper = WeakWebChromeClient(WeakReference(this))
        chromeClientWrapper = chromeWrapper
        super.setWebChromeClient(chromeWrapper)
    }

    /**
     * Does not call super, so the installed wrapper is never replaced.
     */
    override fun setWebViewClient(client: WebViewClient) {
        this.clientWebViewClient = client
    }
    override fun setWebChromeClient(client: WebChromeClient?) {
        this.clientWebChromeClient = client
    }
    companion object {
        /**
         * 0 means no default style attribute.
         */
        private const val defaultInt = 0
    }
}
