/*
 * Exposes upgrade and closePage to page JavaScript, holding the activity and view model only
 * weakly so the page doesn't keep them alive; the WebView invokes these methods on its own
 * background thread.
 */
package premium

import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import app.navigation.DismissDialogEvent
import app.purchase.PurchaseParams
import java.lang.ref.WeakReference

class JsBridge(
    activity: FragmentActivity?,
    model: PremiumViewModel,
    private val params: PurchaseParams
) {

    @JavascriptInterface
    fun upgrade() {
        // If either referent has already been collected, the call does nothing.
        val activity = activityRef.get() ?: return
        val viewModel = modelRef.get() ?: return
        viewModel.launchPurchase(activity, params)
    }

    @JavascriptInterface
    fun closePage() {
        modelRef.get()?.navigationManager?.emitEvent(DismissDialogEvent())
    }

    private val activityRef = WeakReference(activity)

    private val modelRef = WeakReference(model)
}
