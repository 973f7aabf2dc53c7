package app.categories

import android.widget.TextView
import com.app.R
import com.app.ui.AdaptiveActivity
import com.core.ui.StateRecyclerView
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

/** Home grid → a category's subcategories → a subcategory's entities → an article. */
@RunWith(RobolectricTestRunner::class)
class CategoriesToArticleTest {

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }

    private fun titles(list: StateRecyclerView, id: Int) =
        (0 until list.recyclerView.childCount).map { list.recyclerView.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /** Clicks are debounced by half a second of the clock. */
    private fun click(list: StateRecyclerView, index: Int) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        list.recyclerView.getChildAt(index).performClick()
        idle()
    }

    @Test
    fun homeGridReachesAnEntitysArticle() {
        // An exception reaching the main thread's handler ends the app on a device.
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { thread, error ->
            uncaught.add(error)
            handler.uncaughtException(thread, error)
        }
        val context = RuntimeEnvironment.getApplication()
        createProviders(context)
        val activity = Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get().also { idle() }
        click(activity.findViewById(R.id.home_categories_list), 0)

        // A screen opens after the start coroutine's consent check, which ends on the IO dispatcher.
        testing.idleUntil { (activity.findViewById<StateRecyclerView?>(R.id.recycler)?.recyclerView?.childCount ?: 0) > 0 }
        val categories = activity.findViewById<StateRecyclerView>(R.id.recycler)
        val subcategories = titles(categories, R.id.category_title)
        assertEquals(listOf("Heart and vessels", "Infections", "Nervous system"), subcategories)
        click(categories, subcategories.indexOf("Infections"))

        // A screen opens after the start coroutine's consent check, which ends on the IO dispatcher.
        testing.idleUntil { (activity.findViewById<StateRecyclerView?>(R.id.entities_recycler)?.recyclerView?.childCount ?: 0) > 0 }
        val entities = activity.findViewById<StateRecyclerView>(R.id.entities_recycler)
        idleUntil { titles(entities, R.id.entity_title).toSet() == setOf("Influenza", "Common cold") } // the entities page loads off the main thread
        val names = titles(entities, R.id.entity_title)
        assertEquals(setOf("Influenza", "Common cold"), names.toSet())
        click(entities, names.indexOf("Influenza"))
        idleUntil { activity.supportFragmentManager.fragments.any { it is app.article.DetailFragment } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is app.article.DetailFragment })
        idle() // opening the article records it in the history, which the entities list observes
        assertEquals(emptyList<Throwable>(), uncaught)
    }
}
