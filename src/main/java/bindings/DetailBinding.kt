package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.app.R
import com.google.android.material.appbar.MaterialToolbar
import com.core.ui.ShimmerView
import com.quararo.detail.ui.base.NestedWebView

/**
 * View binding of the article screen (fragment_detail): the page's web view, the shimmer shown
 * while the article loads and the stub of the error view.
 */
class DetailBinding private constructor(
    val root: View,
    val webView: NestedWebView,
    val contentViewStub: ViewStub,
    val shimmerView: ShimmerBinding,
    /** The header: the article's title and the share and print menu. */
    val toolbar: MaterialToolbar,
) {
    /** The scrolling content of the screen (the page's web view). */
    val contentView: View get() = webView

    /** The loading shimmer; [view] is the shimmer itself. */
    class ShimmerBinding(val view: ShimmerView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): DetailBinding {
            val root = inflater.inflate(R.layout.fragment_detail, parent, false)
            return DetailBinding(
                root,
                root.findViewById(R.id.detail_web_view),
                root.findViewById(R.id.detail_content_stub),
                ShimmerBinding(root.findViewById(R.id.detail_shimmer)),
                root.findViewById(R.id.detail_toolbar),
            )
        }
    }
}
