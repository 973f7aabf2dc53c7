/*
 * Builds the main activity under Robolectric, takes its settings tab and checks the order of its
 * preference keys. It then sets the theme colour preference and waits until the controller holds a
 * recreated activity. Finally it checks that the new activity's theme resolves the matching
 * primary colour.
 */
package app.settings

import android.util.TypedValue
import androidx.preference.ListPreference
import androidx.preference.PreferenceGroup
import com.app.R
import com.app.ui.AdaptiveActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.idleUntil
import testing.settingsTab

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    /**
     * Runs posted main-thread work five times with 100 ms pauses, about half a second in all, so
     * that work handed back from other threads gets run.
     */
    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }

    /** The settings tab shows its rows; picking another theme colour recreates the screen in it. */
    @Test
    fun rowsAndThemeColour() {
        val controller = Robolectric.buildActivity(AdaptiveActivity::class.java).setup()
        idle()
        val settings = settingsTab(controller.get())
        // Recurses depth-first into nested groups, so only leaf rows give keys and a category's
        // own key is never listed.
        fun keys(group: PreferenceGroup): List<String> = (0 until group.preferenceCount).flatMap { i ->
            val row = group.getPreference(i)
            if (row is PreferenceGroup) keys(row) else listOf(row.key)
        }
        assertEquals(listOf("app_award", "theme", "theme_color", "lang", "images_offline", "fontSize", "premium", "app_version", "developer_info", "privacy_policy", "open_source_licenses"), keys(settings.preferenceScreen))

        val before = controller.get()
        // Assigning value stores it without calling the preference's change listener, so the
        // recreation has to follow from the stored value.
        settings.findPreference<ListPreference>("theme_color")!!.value = "1"
        // Both conditions are needed: the old instance destroyed and a different instance now held
        // by the controller.
        idleUntil { before.isDestroyed && controller.get() !== before }
        val after = controller.get()
        assertEquals(true, before.isDestroyed)
        // With resolveRefs true the colour reference is followed, so data holds the ARGB value
        // itself.
        val color = TypedValue().also { after.theme.resolveAttribute(com.google.android.material.R.attr.colorPrimary, it, true) }.data
        assertEquals(after.getColor(R.color.billing_theme_1_primary), color)
    }
}
