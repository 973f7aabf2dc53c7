/*
 * Builds the screen in code as a FrameLayout holding a full-size WebView with a centred
 * ProgressBar above it. onViewCreated loads the "url" argument and hides the spinner when the page
 * finishes. onDestroyView destroys the WebView and drops both references.
 */
package app.web

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/**
 * The web page screen (WebViewScreen): shows the page at the "url" argument, with a progress
 * indicator until the page has finished loading.
 */
class WebViewFragment : Fragment() {

    var progressBar: ProgressBar? = null
    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = FrameLayout(context)
        val web = WebView(context)
        root.addView(web, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val progress = ProgressBar(context)
        // The progress bar is added after the web view, so the FrameLayout draws it on top.
        root.addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        webView = web
        progressBar = progress
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val web = webView ?: return
        web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The safe call does nothing once onDestroyView has set progressBar to null.
                progressBar?.visibility = View.GONE
            }
        }
        val url = arguments?.getString("url")
        // With no "url" argument nothing loads and the progress bar stays visible.
        if (url != null) {
            web.loadUrl(url)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed and both fields are cleared, so the fragment holds no views
        // after its view is gone.
        webView?.destroy()
        webView = null
        progressBar = null
    }
}
