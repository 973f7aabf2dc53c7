/*
 * Drives the real app under Robolectric through a language change. It starts the process providers
 * and the activity, opens the settings tab's "lang" row, waits for the language dialog, then
 * installs, picks and confirms a language. Success is checked in four places: the app preferences
 * object, the default shared preferences under "lang", a new activity instance, and that
 * instance's configuration locale.
 */
package app.language2

import android.view.View
import android.widget.RadioButton
import androidx.preference.PreferenceManager
import app.prefs.AppPreferences2
import com.app.R
import com.app.ui.AdaptiveActivity
import com.quararo.settings.ui.preferences.language.LanguagePreference
import di.AppPreferencesEntryPoint
import injection.ComponentInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import testing.createProviders
import testing.idleUntil
import testing.allFragments
import testing.settingsTab

@RunWith(RobolectricTestRunner::class)
class LanguageTest {

    /**
     * Each of the five rounds runs main-looper tasks due within 100 ms and then sleeps 100 ms of
     * real time, so work on other threads can post back before the next round.
     */
    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(100) }

    /**
     * The settings "lang" row opens the language dialog; a language is picked once its module is
     * installed (the install button), and picking it stores it and recreates the screen in it.
     */
    @Test
    fun rowOpensDialogAndPickRecreatesInLanguage() {
        val app = RuntimeEnvironment.getApplication()
        // As the process start does: androidx.startup's provider starts the process lifecycle.
        createProviders(app)
        val controller = Robolectric.buildActivity(AdaptiveActivity::class.java).setup()
        idle()
        val settings = settingsTab(controller.get())
        settings.scrollToPreference("lang")
        idle()
        // The row is scrolled to first so the preference is bound before the click. The click
        // opens the dialog asynchronously, hence the wait for a LanguageFragment that has a view.
        settings.findPreference<LanguagePreference>("lang")!!.performClick()
        idleUntil { allFragments(controller.get().supportFragmentManager).filterIsInstance<LanguageFragment>().singleOrNull()?.view != null }
        // Kept to compare by identity later: recreation must replace this instance.
        val before = controller.get()
        val dialog = allFragments(before.supportFragmentManager).filterIsInstance<LanguageFragment>().single()
        val german = dialog.radioViews[3]!!.get()!!
        val radio = german.findViewWithTag<RadioButton>("radio_button")
        // The radio stays disabled until its language is installed through the row's "button"
        // view.
        assertFalse(radio.isEnabled)
        german.findViewWithTag<View>("button").performClick()
        idleUntil { radio.isEnabled }
        assertTrue(radio.isEnabled)
        radio.performClick()
        dialog.requireView().findViewById<View>(R.id.language_ok).performClick()
        // Waiting only for a new activity is not enough; the dialog must also be gone from every
        // fragment manager of the recreated screen.
        idleUntil { controller.get() !== before && allFragments(controller.get().supportFragmentManager).none { it is LanguageFragment } }
        val prefs = ComponentInjector.entryPoint(app, AppPreferencesEntryPoint::class.java).appPreferences() as AppPreferences2
        assertEquals("de", prefs.getLanguage().code)
        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(app).getString("lang", null))
        assertNotSame(before, controller.get())
        assertEquals("de", controller.get().resources.configuration.locales[0].language)
        assertTrue(allFragments(controller.get().supportFragmentManager).none { it is LanguageFragment })
    }
}
