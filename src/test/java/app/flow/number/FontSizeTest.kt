/*
 * Opens the settings tab, scrolls to the "fontSize" row and clicks it, waiting until the font-size
 * dialog has a view. It sets the slider to 21 and clicks Apply. It then waits until the
 * preferences state reads 21 and the dialog is gone, and checks that the stored preference and
 * fontSizeState agree. The idle helper alternates 100 ms of looper time with real sleeps so posted
 * work can run.
 */
package app.flow.number

import androidx.preference.PreferenceManager
import app.prefs.AppPreferences2
import com.app.R
import com.app.ui.AdaptiveActivity
import com.quararo.settings.ui.preferences.fontsize.FontSizePreference
import di.AppPreferencesEntryPoint
import injection.ComponentInjector
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import testing.idleUntil
import testing.allFragments
import testing.settingsTab

@RunWith(RobolectricTestRunner::class)
class FontSizeTest {

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(100) }

    /** The settings "fontSize" row opens the font-size dialog; the size applied there is stored and the article text size follows it. */
    @Test
    fun rowOpensDialogAndAppliesSize() {
        val controller = Robolectric.buildActivity(AdaptiveActivity::class.java).setup()
        idle()
        val settings = settingsTab(controller.get())
        settings.scrollToPreference("fontSize")
        idle()
        settings.findPreference<FontSizePreference>("fontSize")!!.performClick()
        // Waits for the view too, since the dialog's controls are looked up on it next.
        idleUntil { allFragments(controller.get().supportFragmentManager).filterIsInstance<FontSizeFragment>().singleOrNull()?.view != null }
        val dialog = allFragments(controller.get().supportFragmentManager).filterIsInstance<FontSizeFragment>().single()
        val view = dialog.requireView()
        // Slider throws if the value does not fit its range and step, so 21 must be allowed.
        view.findViewById<com.google.android.material.slider.Slider>(R.id.seekBar).value = 21f
        view.findViewById<android.view.View>(R.id.apply).performClick()
        val app = RuntimeEnvironment.getApplication()
        // Cast to AppPreferences2 to reach fontSizeState.
        val prefs = ComponentInjector.entryPoint(app, AppPreferencesEntryPoint::class.java).appPreferences() as AppPreferences2
        idleUntil { prefs.fontSizeState.value == 21 && allFragments(controller.get().supportFragmentManager).none { it is FontSizeFragment } }
        // The default is 0, so a missing key fails the check.
        assertEquals(21, PreferenceManager.getDefaultSharedPreferences(app).getInt("fontSize", 0))
        assertEquals(21, prefs.fontSizeState.value)
        assertEquals(true, allFragments(controller.get().supportFragmentManager).none { it is FontSizeFragment })
    }
}
