package app.deeplink

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import app.navigation.NotificationDeepLinkEvent
import com.app.ui.AdaptiveActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    /** Starts the main screen with [link] as the launch intent's data and returns what it opened. */
    private fun <T> open(link: String, read: (AdaptiveActivity) -> T): T {
        val controller = Robolectric.buildActivity(AdaptiveActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        // One main screen at a time, as on a device: events go to every live activity's collector.
        return read(controller.get()).also { controller.pause().stop().destroy() }
    }

    private fun opened(link: String): List<String> = open(link) { activity -> activity.supportFragmentManager.fragments.map { it.javaClass.name } }

    private fun error(link: String): String? = open(link) { activity ->
        (activity.supportFragmentManager.findFragmentByTag("errorDialog") as DialogFragment?)?.arguments?.getString("errorMessage")
    }

    /** /pages/<lang>/<name> opens the article; /sale starts the purchase flow in its dialog; a notification's link raises its event. */
    @Test
    fun linksOpenTheirScreens() {
        assertTrue(opened("https://app-links.example/pages/en/Asthma").contains("app.article.DetailFragment"))
        // The article's view is logged with how it was found: by name, and the name.
        val events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents
        val viewed = { events.lastOrNull { it.first == "view_item" && it.second.getString("item_id") == "Asthma" } }
        testing.idleUntil { viewed() != null }
        assertEquals("article_by_name", viewed()?.second?.getString("item_category"))
        assertTrue(opened("deeplink://app-links.example/sale/com.ads.disable").contains("app.dialog2.DialogFragmentWrapper"))
        val event = open("deeplink://app-links.example/pages/en/Asthma?notification_tag=t1&entityId=7") { it.navigationManager.stateShared.value }
        assertEquals(NotificationDeepLinkEvent("t1", 7), event)
    }

    /** The link's screens open in the order it gives them: Back from its article shows the home under it. */
    @Test
    fun backFromALinksArticleShowsTheHome() {
        val shown = open("https://app-links.example/pages/en/Influenza") { activity ->
            val fragments = activity.supportFragmentManager
            testing.idleUntil { fragments.fragments.any { it is app.article.DetailFragment } }
            activity.onBackPressedDispatcher.onBackPressed()
            testing.idleUntil { fragments.fragments.none { it is app.article.DetailFragment } }
            fragments.fragments.map { it.javaClass.name }
        }
        assertEquals(listOf("app.home.HomeFragment"), shown)
    }

    /** A bad scheme, host or path shows its error message; a page link for another language is refused. */
    @Test
    fun badLinksShowTheirError() {
        assertEquals("Unknown link host: other.example", error("https://other.example/pages/en/Asthma"))
        assertTrue(error("ftp://app-links.example/sale")!!.isNotEmpty())
        assertTrue(error("https://app-links.example/nothing")!!.startsWith("Could not read the link: "))
        assertTrue(error("https://app-links.example/pages/de/Asthma")!!.startsWith("Could not read the link: "))
    }
}
