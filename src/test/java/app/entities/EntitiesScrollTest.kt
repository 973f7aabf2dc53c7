/*
 * Walks from the home category grid to a category list and then to its entities list, waiting each
 * time until the next list has laid out rows. It then shows the soft keyboard and sends a
 * synthesised drag to the entities list, checking through Robolectric's input method shadow that
 * the keyboard is hidden.
 */
package app.entities

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.app.R
import com.app.ui.AdaptiveActivity
import com.core.ui.StateRecyclerView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testing.createProviders

@RunWith(RobolectricTestRunner::class)
class EntitiesScrollTest {

    private fun click(list: StateRecyclerView, title: String, id: Int) {
        // Advances the clock 600 ms first, so the tap is not swallowed by the half-second click
        // debounce.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        val rows = list.recyclerView
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(id).text == title }.performClick()
    }

    /** Dragging the entities list hides the keyboard (the list's ScrollListener, which also feeds the image preloader). */
    @Test
    fun draggingTheListHidesTheKeyboard() {
        val context = RuntimeEnvironment.getApplication()
        createProviders(context)
        val activity = Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get()
        testing.idleUntil { activity.findViewById<StateRecyclerView>(R.id.home_categories_list).recyclerView.childCount > 0 }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        activity.findViewById<StateRecyclerView>(R.id.home_categories_list).recyclerView.getChildAt(0).performClick()
        testing.idleUntil { (activity.findViewById<StateRecyclerView?>(R.id.recycler)?.recyclerView?.childCount ?: 0) > 0 }
        click(activity.findViewById(R.id.recycler), "Infections", R.id.category_title)
        testing.idleUntil { (activity.findViewById<StateRecyclerView?>(R.id.entities_recycler)?.recyclerView?.childCount ?: 0) > 0 }

        val list = activity.findViewById<StateRecyclerView>(R.id.entities_recycler).recyclerView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Shown first so the later assertion shows the drag, not the start state, hid it.
        imm.showSoftInput(list, 0)
        assertTrue(shadowOf(imm).isSoftInputVisible)
        val time = SystemClock.uptimeMillis()
        // DOWN at y=300 and, 50 ms later, MOVE to y=100: a 200-pixel drag, more than the touch
        // slop, so the list treats it as a scroll.
        list.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 300f, 0))
        list.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 10f, 100f, 0))
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }
}
