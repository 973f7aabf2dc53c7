package app.article

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.print.PrintManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.collection.repository.DefaultCollectionRepository
import app.linkpreview.PreviewFragment
import com.app.R
import com.app.ui.AdaptiveActivity
import com.quararo.detail.ui.base.DetailFragment.WebAppInterface
import imageviewer.ImageViewerFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testing.idleUntil

/** The article screen's menu, its page links and image taps, opened from a deep link. */
@RunWith(RobolectricTestRunner::class)
class DetailFragmentTest {

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private lateinit var controller: ActivityController<AdaptiveActivity>

    private fun open(): Pair<AdaptiveActivity, DetailFragment> {
        val uri = Uri.parse("https://app-links.example/pages/en/Influenza")
        controller = Robolectric.buildActivity(AdaptiveActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup()
        val activity = controller.get()
        idleUntil { activity.supportFragmentManager.all().filterIsInstance<DetailFragment>().singleOrNull()?.rootBinding?.toolbar?.title == "Influenza" }
        return activity to activity.supportFragmentManager.all().filterIsInstance<DetailFragment>().single()
    }

    /** A tap on a link of the page, as the web view hands it to its client. */
    private fun tap(fragment: DetailFragment, link: String) {
        val webView = fragment.rootBinding!!.webView
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    @Test
    fun shareSendsTheArticleAsText() {
        val (activity, fragment) = open()
        assertEquals("Influenza", fragment.rootBinding!!.toolbar.title)
        fragment.rootBinding!!.toolbar.menu.performIdentifierAction(R.id.detail_menu_share, 0)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        val text = (chooser.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Influenza\r\nInfluenza is an acute viral infection"))
    }

    /** Print/PDF first offers the rewarded ad; watched with none loaded (no fill), it tells so, and nothing is printed nor unlocked. */
    @Test
    fun printStaysClosedWithoutAReward() {
        val (activity, fragment) = open()
        fragment.rootBinding!!.toolbar.menu.performIdentifierAction(R.id.detail_menu_print, 0)
        // The offer is the dialog with the reward's description (another prompt of the start may show too).
        val shown = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<android.view.View>(R.id.tvDescription) != null } }
        idleUntil { shown() != null }
        val offer: Dialog = shown()!!
        // The offer's show listener, posted by its show, gives the buttons their work.
        ShadowLooper.idleMainLooper()
        assertTrue(offer.isShowing)
        (offer as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("errorDialog")?.isAdded == true }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("errorDialog")!!.isAdded)
        assertTrue((activity.getSystemService(PrintManager::class.java)).printJobs.isEmpty())
        assertFalse(runBlocking { fragment.viewModel.preferencesHelper.get().hasAccess(3) })
    }

    /** The video card's read-later link stores the video in the read-later collection. */
    @Test
    fun readLaterLinkStoresTheVideo() {
        val (activity, fragment) = open()
        tap(fragment, "fun:read_later/video/1/Flu")
        val repository = activity.appComponent().collectionRepository.get() as DefaultCollectionRepository
        // The link is stored on the IO dispatcher: wait for the collection to change.
        testing.idleUntil { runBlocking { repository.getLinkWatch().first() }.isNotEmpty() }
        val stored = runBlocking { repository.getLinkWatch().first() }
        assertEquals(listOf("https://video.example/watch?v=flu"), stored.map { it.externalId })
    }

    /** Another link opens its preview; a tapped image opens the image viewer. */
    @Test
    fun linksOpenThePreviewAndImagesTheViewer() {
        val (activity, fragment) = open()
        tap(fragment, "https://other.example/page")
        idleUntil { activity.supportFragmentManager.all().any { it is PreviewFragment } }
        assertTrue(activity.supportFragmentManager.all().any { it is PreviewFragment })
        val bridge = shadowOf(fragment.rootBinding!!.webView as WebView).getJavascriptInterface("AndroidInterface") as WebAppInterface
        bridge.onImageClick("file:///android_asset/a.png", "[\"file:///android_asset/a.png\"]")
        idleUntil { activity.supportFragmentManager.all().any { it is ImageViewerFragment } }
        assertTrue(activity.supportFragmentManager.all().any { it is ImageViewerFragment })
        // Recreated, as on a rotation: the preview's dialog shows its restored preview, and no second one.
        val recreated = controller.recreate().get()
        idleUntil { recreated.supportFragmentManager.all().any { it is PreviewFragment && it.view?.parent != null } }
        assertEquals(1, recreated.supportFragmentManager.all().count { it is PreviewFragment })
    }

    private fun AdaptiveActivity.appComponent() =
        (application as com.app.MyApplication).appComponent.generatedComponent() as app.di.AppComponent
}
