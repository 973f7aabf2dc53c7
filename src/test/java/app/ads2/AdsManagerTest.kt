package app.ads2

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import app.navigation.ImageClickEffect
import app.screen2.WebViewScreen
import com.app.ui.AdaptiveActivity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testing.createProviders

/** The main screen runs the ads flow against the ad stand-ins (no fill). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp") // tall enough for the banner slot
class AdsManagerTest {

    /** Lets the main looper and the background loads run for 0.8 s, and on until [done] (at most 30 s). */
    private fun idle(done: () -> Boolean = { true }) {
        var n = 0
        do { ShadowLooper.idleMainLooper(); Thread.sleep(100) } while (++n < 8 || !done() && n < 300)
    }

    private fun start(): AdaptiveActivity {
        // A device online before the app starts, whose start-up work reads the network at once: its network has internet
        // (the shadow keeps one network state for every ConnectivityManager).
        val connectivity = Shadow.newInstanceOf(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val context = RuntimeEnvironment.getApplication()
        // As the process start does: the manifest's content providers first (androidx.startup's starts the process lifecycle).
        createProviders(context)
        return Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get().also { idle() }
    }

    /** The bundled ads config registers the networks; the banner is asked for, finds no fill and its slot is hidden. */
    @Test
    fun bannerSlotIsHiddenOnNoFill() {
        val activity = start()
        val ads = activity.viewModel.adsManager.get()
        // The first banner network (highest ecpm) is tried and its failure counted.
        val admob = { ads.adsRule?.adsNetworksBanner?.first { it.classname == "AdsBannerAdMobHelper" } }
        idle { admob()?.errorCount == 1 }
        assertTrue(ads.bannerClassMap.containsKey("AdsBannerAppodealHelper"))
        assertEquals(1, admob()!!.errorCount)
        assertEquals(View.GONE, activity.findViewById<View>(com.app.R.id.ad_view_container).visibility)
    }

    /** Opening a screen tries an interstitial and counts it; a buyer's screens count nothing. */
    @Test
    fun screenOpenCountsInterstitialsExceptForABuyer() {
        val activity = start()
        val billing = activity.viewModel.adsManager.get().networkProvider
        val before = billing.fullscreenAdsCount
        activity.navigationManager.emitEvent(ImageClickEffect(WebViewScreen("about:blank"), null))
        idle { billing.fullscreenAdsCount == before + 1 }
        assertEquals(before + 1, billing.fullscreenAdsCount)

        billing.statusFlow.tryEmit(true)
        activity.navigationManager.emitEvent(ImageClickEffect(WebViewScreen("about:blank"), null))
        idle()
        assertEquals(before + 1, billing.fullscreenAdsCount)
    }

    /**
     * With no consent required the start shows no form and, never accepted, counts as denied. Once consent is
     * required, the next tab's start shows the form, and the choice is written and read under one name. The start's
     * flows settle first: the stand-in's form answers at once, which no user could while the start still reads the cache.
     */
    @Test
    fun consentFormShowsWhenRequiredAndKeepsTheChoice() {
        val activity = start()
        val consent = activity.viewModel.consentManager.get()
        idle { consent.cachedCanRequestAds != null && consent.consentState.value == ConsentManager2.ConsentState.Denied }
        assertEquals(ConsentManager2.ConsentState.Denied, consent.consentState.value)
        assertFalse(consent.prefs.contains("isConsentPrivacyPolicy"))

        UserMessagingPlatform.setConsentStatusForTest(ConsentInformation.ConsentStatus.REQUIRED)
        try {
            activity.binding!!.bottomNav.selectedItemId = com.app.R.id.bottom_nav_settings
            idle { consent.consentState.value == ConsentManager2.ConsentState.Obtained }
            assertEquals(ConsentManager2.ConsentState.Obtained, consent.consentState.value)
            assertTrue(consent.prefs.getBoolean("isConsentPrivacyPolicy", false))
            consent.cachedCanRequestAds = null
            assertTrue(runBlocking { consent.isPrivacyPolicyAccepted() })
        } finally {
            UserMessagingPlatform.setConsentStatusForTest(ConsentInformation.ConsentStatus.NOT_REQUIRED)
        }
    }
}
