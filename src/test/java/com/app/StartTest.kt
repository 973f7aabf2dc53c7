/*
 * Starts the app the way process start does: manifest content providers first, then
 * AdaptiveActivity, then a short pump of the main looper. The first test compares the bottom bar's
 * titles with the navigation listeners sorted by position. The second waits for the remote config
 * to be initialized and for the unique work "initial_data" to be enqueued. The third writes a
 * theme preference, widens the qualifiers and starts again, expecting the dual-pane layout with
 * the side rail.
 */
package com.app

import android.view.View
import androidx.work.WorkManager
import com.app.ui.AdaptiveActivity
import di.AppPreferencesEntryPoint
import injection.ComponentInjector
import layout.NetworkLayoutMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import remoteconfig.RemoteConfigRepository
import startupentry.ConfigComponent
import testing.createProviders
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Creating providers before the activity matches the platform's order. Anything the providers
     * set up, such as androidx.startup initializers, then exists when the activity is created.
     */
    private fun start(): AdaptiveActivity {
        // As the process start does: the manifest's content providers first (androidx.startup's among them).
        val context = RuntimeEnvironment.getApplication()
        createProviders(context)
        val activity = Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get()
        // Five 100 ms rounds let work posted back to the main thread during start run before
        // assertions.
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        return activity
    }

    /** The application runs its own start, and the main screen shows the route table's tabs. */
    @Test
    fun appStartsAndMainScreenShowsTheTabs() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        assertNotNull(app.workerFactory)
        val activity = start()

        val menu = activity.binding!!.bottomNav.menu
        val shown = (0 until menu.size()).map { menu.getItem(it).title.toString() }
        // Titles come through getString on titleRes, so the comparison with the menu is by
        // displayed text, in position order.
        val tabs = activity.navigationManager.listeners.sortedBy { it.position }.map { activity.getString(it.titleRes) }
        assertEquals(5, tabs.size)
        assertEquals(tabs, shown)
    }

    /** The start-up runnable loads the remote config and, with no articles stored, enqueues the initial download. */
    @Test
    fun startUpWorkRuns() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        start()
        // assertSame requires that the configuration hands WorkManager the very factory instance
        // the application holds, not an equal one.
        assertSame(app.workerFactory, app.workManagerConfiguration.workerFactory)
        val remoteConfig = ComponentInjector.entryPoint(app, ConfigComponent::class.java).remoteConfigRepository.get() as RemoteConfigRepository
        // Polls until both hold: the initialized flag and a non-empty work list under the unique
        // name.
        idleUntil { remoteConfig.initialized.value && WorkManager.getInstance(app).getWorkInfosForUniqueWork("initial_data").get().isNotEmpty() }
        assertTrue(remoteConfig.initialized.value)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("initial_data").get()
        // Exactly one request may exist under "initial_data".
        assertEquals(1, work.size)
    }

    /** Theme from the preferences; a wide window gets the side rail and two panes instead of the bottom bar. */
    @Test
    fun shellFollowsThemeAndWidth() {
        val narrow = start()
        assertEquals(NetworkLayoutMode.SINGLE_PANE_BOTTOM_NAV, narrow.layoutMode)
        assertTrue(isLight(narrow))

        val app = RuntimeEnvironment.getApplication()
        // Written with commit through the app's own preferences object before the second start, so
        // the new activity reads it. The isLight check below expects the stored "1" to give a dark
        // theme.
        ComponentInjector.entryPoint(app, AppPreferencesEntryPoint::class.java).appPreferences().preferences.edit().putString("theme", "1").commit()
        // The qualifiers apply to activities created afterwards, so only the second start sees the
        // 1300 dp width.
        RuntimeEnvironment.setQualifiers("w1300dp-h900dp")
        val wide = start()
        assertEquals(NetworkLayoutMode.DUAL_PANE, wide.layoutMode)
        assertEquals(View.VISIBLE, wide.binding!!.navRail.visibility)
        assertEquals(5, wide.binding!!.navRail.menu.size())
        assertFalse(wide.binding!!.bottomNav.isShown)
        assertFalse(isLight(wide))
    }

    /**
     * Reads android:isLightTheme from the activity's theme. If the attribute does not resolve,
     * data stays 0 and the result is false.
     */
    private fun isLight(activity: AdaptiveActivity): Boolean {
        val value = android.util.TypedValue()
        activity.theme.resolveAttribute(android.R.attr.isLightTheme, value, true)
        return value.data != 0
    }
}
