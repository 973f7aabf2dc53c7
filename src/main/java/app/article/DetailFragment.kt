package app.article

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.data.pair.ArticleWithPictograms
import ad.webview.ModeWebViewClient
import app.ads2.AdsManager
import app.article2.ArticleLoader
import app.databinding.UiItem
import app.dialogs.EmitWrapper
import app.strings.LocalizedStrings
import app.ui.BaseFragment
import bindings.DetailBinding
import com.app.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The article screen (BaseScreen opens it by id, inner url, name or entity id): a shimmer while
 * the article loads, then the article page in a web view, or the error text when it fails. The
 * text-size setting becomes the page's text zoom.
 */
class DetailFragment : BaseFragment(0) {

    /** The article repository, set by the injector. */
    @JvmField
    var repository: dagger.Lazy<ArticleLoader>? = null

    /** The rewarded-ads offer that unlocks print/PDF, set by the injector. */
    lateinit var adsManager: dagger.Lazy<AdsManager>

    val viewModel: DetailViewModel by viewModels()

    /** The app's strings in the app language (the view model's). */
    val strings: LocalizedStrings get() = viewModel.remoteStrings

    /** Non-null only between onCreateView and onDestroyView. */
    var rootBinding: DetailBinding? = null

    /** The error view, inflated from its stub on the first failure. */
    var contentBinding: UiItem? = null

    /** Holds the page's web view while the view exists. */
    val webHolder: DetailBinding? get() = rootBinding

    /** The page has finished loading, so its menu actions may show. */
    var menuItemVisible = false
        set(value) {
            field = value
            rootBinding?.toolbar?.menu?.setGroupVisible(0, value)
        }

    /** The header transition could not run; scrolling is no longer tied to it. */
    var transitionFailed = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DetailBinding.inflate(inflater, container)
        rootBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootBinding!!.webView.settings.run {
            // The page's reader script swaps in images and moves the recommendations strip.
            javaScriptEnabled = true
            allowFileAccess = true
        }
        // Links inside the page (fun: actions, articles, previews) and its images go through
        // ModeWebViewClient's article mode; an image tap calls AndroidInterface.onImageClick.
        rootBinding!!.webView.webViewClient = ModeWebViewClient(this, 2)
        rootBinding!!.webView.addJavascriptInterface(com.quararo.detail.ui.base.DetailFragment.WebAppInterface(viewModel), "AndroidInterface")
        rootBinding!!.toolbar.inflateMenu(R.menu.menu_detail)
        rootBinding!!.toolbar.menu.setGroupVisible(0, menuItemVisible)
        rootBinding!!.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.detail_menu_share -> viewLifecycleOwner.lifecycleScope.launch { LaunchSuspendLambda(this@DetailFragment)() }
                R.id.detail_menu_print -> viewLifecycleOwner.lifecycleScope.launch { PdfExportCoroutine(this@DetailFragment)(this) }
            }
            true
        }
        viewLifecycleOwner.lifecycleScope.launch {
            StartObservingCoroutine(this@DetailFragment)(this)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            RepeatOnResumedLambda(this@DetailFragment)()
        }
    }

    /**
     * Shows the loaded article: builds its page and swaps the shimmer for the web view.
     */
    suspend fun bindContent(state: EmitWrapper) {
        val html = viewModel.LoadArticleAction(requireContext()) as String
        val binding = rootBinding ?: return
        binding.toolbar.title = viewModel.getArticle().title
        binding.webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null)
        binding.shimmerView.view.stopShimmer()
        binding.shimmerView.view.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        contentBinding?.root?.visibility = View.GONE
        if (viewModel.isFirstLoad) {
            // The first shown article goes into the history and is logged as selected content.
            viewModel.isFirstLoad = false
            viewModel.viewModelScope.launch { selectContentCoroutine(viewModel, state.data as ArticleWithPictograms) }
        }
    }

    companion object {
        /**
         * The menu's share: the article as plain text (ShareTextBuilder) in the share sheet, then
         * the share is logged (ShareArticleAction).
         */
        @JvmStatic
        suspend fun shareDocument(fragment: DetailFragment) {
            val viewModel = fragment.viewModel
            val text = viewModel.ShareTextBuilder(fragment.requireContext())
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            fragment.startActivity(Intent.createChooser(intent, viewModel.getArticle().title))
            withContext(viewModel.ioDispatcher) { viewModel.ShareArticleAction() }
        }
    }

    /** When the reader came to the page (onResume). */
    private var readingSince = 0L

    override fun onResume() {
        super.onResume()
        readingSince = System.currentTimeMillis()
    }

    /**
     * The reader leaves the page: a shown article's reading time and scroll depth are recorded and
     * move the reading profile (contentEngagementCoroutine), in the view model's scope so that
     * leaving the screen does not cancel it.
     */
    override fun onPause() {
        super.onPause()
        val webView = rootBinding?.webView ?: return
        if (viewModel.uiState.value !is EmitWrapper) return
        val seconds = (System.currentTimeMillis() - readingSince) / 1000
        val scrollPercent = webView.getCurrentScrollPercentage().toFloat()
        viewModel.viewModelScope.launch { contentEngagementCoroutine(viewModel, seconds, scrollPercent) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootBinding = null
        contentBinding = null
    }
}
