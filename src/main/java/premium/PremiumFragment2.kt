/*
 * Shows the premium offer or purchase-status page in a WebView and links page scripts to purchase
 * logic through JsBridge. onCreate reads the purchase params, starts price observation in the view
 * model, and starts a collector that calls handleState whenever the fragment is resumed.
 * handleState chooses between the already-purchased page and the offer page, depending on whether
 * LoadedPurchases carries a list. The WebView lives in bindingHolder from onCreateView to
 * onDestroyView. The page-loading methods dereference it with !!, so they must only run while the
 * view exists.
 */
package premium

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ui.BaseFragment
import app.delegate.StringsDelegate
import app.dialogs.EmitWrapper
import app.pack.PremiumPackManager
import app.prefs.AppPreferences
import app.purchase.PurchaseParams
import app.billing2.PurchaseWrapper
import app.strings.StringLookup
import com.app.R
import com.core.strings.RemoteStrings
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PremiumFragment2 : BaseFragment(4) {

    @Inject
    internal lateinit var ioDispatcher: CoroutineDispatcher
    @Inject
    internal lateinit var webpackLoader: PremiumPackManager

    val viewModel: PremiumViewModel by viewModels()
    private val remoteStrings: RemoteStrings by StringsDelegate(::requireContext)
    // Holds the page's WebView while the fragment's view exists.
    private var bindingHolder: WebView? = null
    private lateinit var params: PurchaseParams

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // Missing arguments fall back to the "com.ads.disable" sku and the
        // "Buy_start_from_premium" place.
        params = PurchaseParams(
            skuId = args.getString("purchase_type_id") ?: "com.ads.disable",
            fromUser = args.getString("purchase_place_from") ?: "Buy_start_from_premium"
        )
        // Runs in viewModelScope on the view model's dispatcher, so this work is tied to the view
        // model's lifetime and not to the fragment's.
        viewModel.viewModelScope.launch(viewModel.dispatcher) {
            ObservePriceLambda(viewModel).invoke()
        }
        lifecycleScope.launch {
            PremiumLifecycleStarter(this@PremiumFragment2).invoke()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_premium, container, false)
        val webView = view.findViewById<WebView?>(R.id.webview)
        // Fails early with the resource name when the inflated layout has no webview, instead of
        // failing later at a !! dereference.
        if (webView == null) { throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.webview))) }
        val layout = view as RelativeLayout
        val holder = webView
        bindingHolder = holder
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops and destroys the WebView before the reference is dropped, so its resources are
        // released together with the view.
        bindingHolder?.run { stopLoading(); clearHistory(); clearCache(true); removeAllViews(); destroy() }
        bindingHolder = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindingHolder!!.run {
            setBackgroundColor(Color.TRANSPARENT)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            settings.run {
                // With network loads blocked, the appassets.androidplatform.net URLs below must be
                // served through the loaders handed to the WebViewClients.
                blockNetworkLoads = true
                allowFileAccess = true
                javaScriptEnabled = true
            }
            // Page scripts reach JsBridge under the name "AndroidInterface". It is registered
            // here, before handleState loads any page.
            addJavascriptInterface(JsBridge(requireActivity(), viewModel, params), "AndroidInterface")
        }
    }

    private suspend fun loadPremiumPage() {
        // Strings are loaded on the view model's dispatcher and the asset loader is built on the
        // IO dispatcher, then both are used on the caller's context.
        val tokens = withContext(viewModel.dispatcher) { LoadStringsLambda(viewModel).invoke() }
        val webView = bindingHolder!!
        val loader = withContext(ioDispatcher) { AssetPackCreator(webView).invoke() }
        val removeAds = StringLookup.find("com.ads.disable", tokens)
        val sale = StringLookup.find("sale1", tokens)
        // A "sale1" sku loads the sale page, premium_<language code>_sale.html, with both the
        // remove-ads and sale prices. Any other sku loads premiumPageUrl with the remove-ads price
        // only.
        if (params.skuId == "sale1") {
            webView.webViewClient = DualPriceWebViewClient(loader, removeAds, sale)
            webView.loadUrl("https://appassets.androidplatform.net/premium_bay_packs/" + "pack/premium_" + ((webpackLoader.appPreferences as AppPreferences).getLanguage()).code + "_sale.html")
        } else {
            webView.webViewClient = SinglePriceWebViewClient(loader, removeAds)
            webView.loadUrl("https://appassets.androidplatform.net/premium_bay_packs/" + webpackLoader.premiumPageUrl)
        }
    }

    suspend fun handleState(state: EmitWrapper) {
        // Assumes the wrapped data is LoadedPurchases. Null purchases means the offer page is shown.
        val purchases = (state.data as LoadedPurchases).purchases
        if (purchases != null) {
            showPurchasedPage(purchases)
        } else {
            loadPremiumPage()
        }
    }

    private suspend fun showPurchasedPage(purchasedList: List<PurchaseWrapper>) {
        val webView = bindingHolder!!
        val loader = withContext(ioDispatcher) { AssetPackCreatorFallback(webView).invoke() }
        // These defaults stay in place when no entry has state 1 or 2.
        var date = ""
        var price = "-"
        var isCanceled = false
        for (p in purchasedList) {
            val purchase = p.purchase
            // The first state-1 entry wins and ends the loop. A state-2 entry fills the fields
            // only while date is still empty, so for [state 2 A, state 2 B] the page shows A's
            // time and orderId with isCanceled true.
            if (purchase.purchaseState == 1) { date = remoteStrings.formatDateTime(purchase.purchaseTime); price = purchase.orderId ?: "-"; break }
            if (purchase.purchaseState == 2 && date.isEmpty()) { date = remoteStrings.formatDateTime(purchase.purchaseTime); price = purchase.orderId ?: "-"; isCanceled = true }
        }
        webView.webViewClient = PurchaseStatusClient(loader, isCanceled, date, price)
        // The status page's file name includes the current language code, for example
        // premium_<code>_already_purchased.html.
        webView.loadUrl("https://appassets.androidplatform.net/premium_bay_packs/" + "pack/premium_" + ((webpackLoader.appPreferences as AppPreferences).getLanguage()).code + "_already_purchased.html")
    }
}
