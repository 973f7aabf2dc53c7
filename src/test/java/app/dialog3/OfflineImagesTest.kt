/*
 * Drives the "images_offline" settings row and the offline images dialog inside a fully set-up
 * main activity. The row needs two clicks. The first runs the purchase check, which sets the row's
 * click listener. The second opens the premium screen, and neither opens the dialog nor stores the
 * preference as on. The dialog is then opened directly by emitting an ImageClickEffect through the
 * navigation manager, with "images" as the key its result returns under. Inside it, Install turns
 * into Retry with the checkbox disabled, a second click shows an error dialog, and the download
 * button delivers false under that key.
 */
package app.dialog3

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.preference.PreferenceManager
import app.navigation.ImageClickEffect
import com.app.R
import com.app.ui.AdaptiveActivity
import com.quararo.settings.ui.preferences.offlineimages.OfflineImagesPreference
import entrypoints.NavigationEntryPoint
import injection.ComponentInjector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import settings.screens.OfflineImagesParams
import settings.screens.OfflineImagesScreen
import testing.createProviders
import testing.idleUntil
import testing.allFragments
import testing.settingsTab

@RunWith(RobolectricTestRunner::class)
class OfflineImagesTest {

    /**
     * Advances the main looper by 100 ms five times, with real 100 ms sleeps between, so
     * background work has time to post back.
     */
    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(100) }

    /**
     * Behind the purchase check the settings row leads to the sale; the dialog it opens for a
     * buyer requests the images module from split install, shows its answer (no Play Store here)
     * with a retry that explains it, and OK sends the checkbox back.
     */
    @Test
    fun rowLeadsUnpaidToSaleAndDialogRequestsImages() {
        val app = RuntimeEnvironment.getApplication()
        // As the process start does: androidx.startup's provider starts the process lifecycle.
        createProviders(app)
        val controller = Robolectric.buildActivity(AdaptiveActivity::class.java).setup()
        idle()
        val settings = settingsTab(controller.get())
        settings.scrollToPreference("images_offline")
        idle()
        val row = settings.findPreference<OfflineImagesPreference>("images_offline")!!
        // Re-read on every call, since screens are added while the test waits.
        fun premiumScreens() = allFragments(controller.get().supportFragmentManager).count { it is premium.PremiumFragment }
        // The first click runs the purchase check, which turns the row into the sale's link.
        row.performClick()
        // The second click must wait until the check has set the listener.
        idleUntil { row.onPreferenceClickListener != null }
        row.performClick()
        idleUntil { premiumScreens() >= 1 }
        assertTrue(premiumScreens() >= 1)
        assertTrue(allFragments(controller.get().supportFragmentManager).none { it is OfflineImagesFragment })
        // The default is true, so this passes only when false is actually stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("images_offline", true))

        val navigation = ComponentInjector.entryPoint(app, NavigationEntryPoint::class.java).navigationManager()
        // Opens the dialog without going through the purchase path; "de" and false are the
        // screen's parameters.
        navigation.emitEvent(ImageClickEffect(OfflineImagesScreen(OfflineImagesParams("de", false)), "images"))
        idleUntil { allFragments(controller.get().supportFragmentManager).filterIsInstance<OfflineImagesFragment>().singleOrNull()?.view != null }
        // single() fails the test if more than one dialog was opened.
        val dialog = allFragments(controller.get().supportFragmentManager).filterIsInstance<OfflineImagesFragment>().single()
        val view = dialog.requireView()
        val install = view.findViewById<Button>(R.id.description)
        assertEquals("Install", install.text.toString())
        install.performClick()
        idleUntil { install.text.toString() == "Retry" }
        assertEquals("Retry", install.text.toString())
        // Read after Retry shows, so it reflects the state following the failed request.
        assertFalse(view.findViewById<CheckBox>(R.id.check_box).isEnabled)
        install.performClick()
        idleUntil { allFragments(controller.get().supportFragmentManager).any { it is app.dialog.ErrorDialogFragment } }
        val error = allFragments(controller.get().supportFragmentManager).filterIsInstance<app.dialog.ErrorDialogFragment>().single()
        assertTrue(error.requireArguments().getString("errorMessage")!!.contains("Play Store"))
        // Unconfined starts collecting at once, so the subscription exists before the download
        // button is clicked below.
        val result = CoroutineScope(Dispatchers.Unconfined).async { navigation.resultStore.observeResult<Boolean>("images").first() }
        view.findViewById<View>(R.id.btn_download).performClick()
        // runBlocking waits for that first result: success holding false.
        assertEquals(Result.success(false), runBlocking { result.await() })
    }
}
