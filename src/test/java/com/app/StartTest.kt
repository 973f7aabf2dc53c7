package com.app

import com.app.ui.AdaptiveActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** Issue 2: the application runs its own start, and the main screen shows the route table's tabs. */
    @Test
    fun appStartsAndMainScreenShowsTheTabs() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        assertNotNull(app.workerFactory)
        val activity = Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        val menu = activity.binding!!.bottomNav.menu
        val shown = (0 until menu.size()).map { menu.getItem(it).title.toString() }
        val tabs = activity.navigationManager.listeners.sortedBy { it.position }.map { activity.getString(it.titleRes) }
        assertEquals(5, tabs.size)
        assertEquals(tabs, shown)
    }
}
