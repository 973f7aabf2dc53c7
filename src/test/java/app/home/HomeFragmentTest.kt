package app.home

import android.view.View
import android.widget.TextView
import com.core.ui.StateRecyclerView
import com.app.R
import com.app.ui.AdaptiveActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testing.createProviders
import testing.idleUntil

/** The home tab's cards open their tabs; its category grid shows the database's categories. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }

    private fun start(): AdaptiveActivity {
        // As the process start does: the manifest's content providers first (the process lifecycle's among them).
        val context = RuntimeEnvironment.getApplication()
        createProviders(context)
        return Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get().also { idle() }
    }

    @Test
    fun cardsOpenTheirTabs() {
        val activity = start()
        for ((card, tab) in listOf(R.id.home_first_card to R.id.bottom_nav_recognition, R.id.home_second_card to R.id.bottom_nav_qa, R.id.home_third_card to R.id.bottom_nav_search)) {
            activity.binding!!.bottomNav.selectedItemId = R.id.bottom_nav_explore
            idleUntil { activity.supportFragmentManager.findFragmentById(R.id.main_container) is HomeFragment }
            // Clicks are debounced by half a second of the clock.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
            activity.findViewById<View>(card).performClick()
            // The tab's screen shows before the next round: a swap that ends later would replace the home screen.
            idleUntil {
                activity.binding!!.bottomNav.selectedItemId == tab &&
                    activity.supportFragmentManager.findFragmentById(R.id.main_container)?.javaClass == activity.navigationManager.listeners.first { it.containerId == tab }.fragmentClass()
            }
            assertEquals(tab, activity.binding!!.bottomNav.selectedItemId)
        }
    }

    /** The grid shows the shipped database's top categories; a tap opens that category's screen. */
    @Test
    fun categoryGridShowsTheDatabasesCategories() {
        val activity = start()
        val grid = activity.findViewById<StateRecyclerView>(R.id.home_categories_list)
        idleUntil { grid.recyclerView.childCount > 0 }
        val titles = (0 until grid.recyclerView.childCount).map {
            grid.recyclerView.getChildAt(it).findViewById<TextView>(R.id.home_item_title).text.toString()
        }
        assertEquals(listOf("Diseases", "Medicines"), titles)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        grid.recyclerView.getChildAt(0).performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is app.categories.CategoriesFragment } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is app.categories.CategoriesFragment })
    }
}
