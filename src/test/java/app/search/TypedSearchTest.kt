/*
 * Drives the search tab of a fully started app under Robolectric. Typed text, speech input, a
 * filter passed straight to the filter panel's handler and the add-filter dialogs each change the
 * query, and the checks read the result list's rows. searchTab starts providers and the activity,
 * selects the bottom bar's search item and waits for the query field. titles and showsEmpty read
 * the list's attached rows and its empty state. Every wait goes through idleUntil because searches
 * and fragment changes finish asynchronously after the action that starts them.
 */
package app.search

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.speech.RecognizerIntent
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.app.R
import com.app.ui.AdaptiveActivity
import com.core.ui.StateRecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import app.data.pair.FilterOperator
import app.data.pair.FilterParameterType
import app.data.pair.FilterValue
import app.data.pair.NumberFilterParameter
import app.search.filter.FilterPanelHandler
import app.search.filter.SelectionDialog
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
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

/** A query typed on the search tab lists the shipped articles (FTS5 name index) and opens one. */
@RunWith(RobolectricTestRunner::class)
class TypedSearchTest {

    /**
     * Reads only the rows currently attached to the RecyclerView, so a long result list would be
     * cut to what has been laid out.
     */
    private fun titles(list: StateRecyclerView) = (0 until list.recyclerView.childCount)
        .map { list.recyclerView.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }

    /** The empty state: the list hidden and the "nothing found" text shown. */
    private fun showsEmpty(list: StateRecyclerView) = list.recyclerView.visibility == View.GONE &&
        (0 until list.childCount).map { list.getChildAt(it) }.any { view ->
            view.visibility == View.VISIBLE && ((view as? ViewGroup)?.getChildAt(0) as? TextView)?.text == list.context.getString(R.string.list_empty)
        }

    /** The app started as the process does, on its search tab. */
    private fun searchTab(): AdaptiveActivity {
        val context = RuntimeEnvironment.getApplication()
        createProviders(context)
        val activity = Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get()
        activity.binding!!.bottomNav.selectedItemId = R.id.bottom_nav_search
        // Selecting the tab commits its fragment asynchronously, so the field is not there at
        // once.
        testing.idleUntil { activity.findViewById<View?>(R.id.searchByWordEditText) != null }
        return activity
    }

    @Test
    fun typedQueryListsArticlesAndOpensOne() {
        val activity = searchTab()
        val input = activity.findViewById<EditText>(R.id.searchByWordEditText)
        val results = activity.findViewById<StateRecyclerView>(R.id.search_results_list)

        // An empty query finds nothing to search for: the empty state.
        testing.idleUntil { showsEmpty(results) }
        assertTrue(showsEmpty(results))

        // Changing the text starts a search with no submit action.
        input.setText("cold")
        testing.idleUntil { results.recyclerView.childCount > 0 }
        // Only one shipped article matches "cold".
        assertEquals(listOf("Common cold"), titles(results))

        // A query with no match replaces the earlier rows with the empty state.
        input.setText("zzzz")
        testing.idleUntil { showsEmpty(results) }
        assertTrue(showsEmpty(results))

        input.setText("influenza")
        // Both conditions are awaited so that rows left from an earlier list cannot satisfy the
        // wait.
        testing.idleUntil { results.recyclerView.childCount > 0 && titles(results) == listOf("Influenza") }
        assertEquals(listOf("Influenza"), titles(results))
        // Runs posted work due within the next 600 ms of looper time before the tap.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        results.recyclerView.getChildAt(0).performClick()
        // Tapping a row opens the article in a DetailFragment.
        testing.idleUntil { activity.supportFragmentManager.fragments.any { it is app.article.DetailFragment } }
        val article = activity.supportFragmentManager.fragments.first { it is app.article.DetailFragment }

        // On a phone-sized screen the article's pane slides over the list; Back brings the search screen back.
        testing.idleUntil { testing.frame(activity); article.view?.getGlobalVisibleRect(Rect()) == true }
        assertTrue(article.requireView().getGlobalVisibleRect(Rect()))
        activity.onBackPressedDispatcher.onBackPressed()
        val detailPane = activity.binding!!.fragmentContainer
        // Each poll draws a frame so the pane's movement can advance until it is fully off screen.
        testing.idleUntil { testing.frame(activity); !detailPane.getGlobalVisibleRect(Rect()) }
        assertFalse(detailPane.getGlobalVisibleRect(Rect()))
        // The search field is visible again once the pane has left.
        assertTrue(activity.findViewById<View>(R.id.searchByWordEditText).getGlobalVisibleRect(Rect()))
    }

    /** The query field's microphone: the recognizer's first text becomes the query, shown in the field and searched. */
    @Test
    fun speechInputFillsTheQuery() {
        val activity = searchTab()
        // A made-up recognizer activity registered for ACTION_RECOGNIZE_SPEECH lets the speech
        // intent resolve in the shadow package manager.
        val recognizer = ComponentName("speech.recognizer", "speech.recognizer.Recognize")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(recognizer)
            addIntentFilterForActivity(recognizer, IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH))
        }
        val layout = activity.findViewById<TextInputLayout>(R.id.searchByWordTextInputLayout)
        // The field's end icon starts the recognizer for a result.
        layout.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        // Waits for the click to start an activity for a result.
        testing.idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        val data = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("migraine", "my grain"))
        // Hands the result back as if the recognizer finished with RESULT_OK. Of its two texts
        // only the first, "migraine", is used.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data)
        val results = activity.findViewById<StateRecyclerView>(R.id.search_results_list)
        testing.idleUntil { results.recyclerView.childCount > 0 }
        // The recognized text is written into the field and searched just as typed text is.
        assertEquals("migraine", activity.findViewById<EditText>(R.id.searchByWordEditText).text.toString())
        assertEquals(listOf("Migraine"), titles(results))
    }

    /**
     * With no full-text data installed (no language module), the full-text chip stays in its
     * initial state: not checkable, its own label; the search runs by name. A filter set through
     * the filter editor's callback narrows the list and shows as a chip; a tap on the full-text
     * chip in that state resets the filters (FilterPanelHandler kind 8).
     */
    @Test
    fun fullTextChipWithNothingInstalledResetsTheFilters() {
        val activity = searchTab()
        val panel = activity.findViewById<FilterPanelView>(R.id.search_filter_panel)
        val results = activity.findViewById<StateRecyclerView>(R.id.search_results_list)
        val fullText = activity.findViewById<Chip>(R.id.btnBottomViewFruits)
        testing.idleUntil { showsEmpty(results) }
        assertEquals(activity.getString(R.string.feature_search_filter_type_in_articles), fullText.text.toString())
        assertFalse(fullText.isCheckable)

        val onset = NumberFilterParameter(2, "Usual age at onset", "", FilterParameterType.INTEGER, 0, 100)
        // The handler is called directly with a filter value, as the filter editor's callback
        // would be, so the editor dialog is skipped.
        FilterPanelHandler(panel, 2)(FilterValue(parameter = onset, operator = FilterOperator.GREATER_THAN, value = 20))
        testing.idleUntil { results.recyclerView.childCount == 2 }
        // An onset above 20 keeps two shipped articles, listed in this order.
        assertEquals(listOf("Hypertension", "Migraine"), titles(results))
        val chips = activity.findViewById<ChipGroup>(R.id.cg_recent_searches)
        // The applied filter appears as one chip labelled with the parameter name, the operator
        // sign and the value.
        assertEquals(listOf("Usual age at onset > 20"), (0 until chips.childCount).map { (chips.getChildAt(it) as Chip).text.toString() })

        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        fullText.performClick()
        // The reset both empties the list and removes the filter chip, so the wait covers both.
        testing.idleUntil { showsEmpty(results) && chips.childCount == 0 }
        assertTrue(showsEmpty(results))
        assertEquals(0, chips.childCount)
    }

    /** The add-filter button lists the shipped parameters; a list parameter's option chosen and applied narrows the results. */
    @Test
    fun filterDialogsNarrowTheResults() {
        val activity = searchTab()
        val results = activity.findViewById<StateRecyclerView>(R.id.search_results_list)
        testing.idleUntil { showsEmpty(results) }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        // The click opens a SelectionDialog whose rows are the shipped parameters.
        activity.findViewById<View>(R.id.btnRetrySearch).performClick()
        testing.idleUntil { ShadowDialog.getLatestDialog() is SelectionDialog }
        // The dialog's binding delegate is the RecyclerView of parameter rows.
        val picker = (ShadowDialog.getLatestDialog() as SelectionDialog).binding.delegate as RecyclerView
        testing.idleUntil { picker.childCount > 0 }
        val rows = (0 until picker.childCount).map { picker.getChildAt(it) }
        assertEquals(listOf("Incubation period", "Usual age at onset", "Form"), rows.map { it.findViewById<TextView>(R.id.title_text).text.toString() })
        // Row 2 is Form, the list parameter.
        rows[2].performClick()

        // Choosing that row opens an AlertDialog with the parameter's options.
        testing.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val options = dialog.findViewById<RecyclerView>(R.id.filter_options_list)!!
        testing.idleUntil { options.childCount > 0 }
        val chips = (0 until options.childCount).map { options.getChildAt(it) as CompoundButton }
        // The options are shown in alphabetical order.
        assertEquals(listOf("Suppository", "Syrup", "Tablet"), chips.map { it.text.toString() })
        chips[0].performClick()
        // The positive button applies the chosen option to the search.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        testing.idleUntil { results.recyclerView.childCount > 0 }
        assertEquals(listOf("Paracetamol"), titles(results))

        // A typed query keeps the filter: Ibuprofen is no suppository, Paracetamol is.
        val input = activity.findViewById<EditText>(R.id.searchByWordEditText)
        input.setText("ibuprofen")
        testing.idleUntil { showsEmpty(results) }
        assertTrue(showsEmpty(results))
        input.setText("paracetamol")
        testing.idleUntil { results.recyclerView.childCount > 0 }
        // With "paracetamol" both the text and the filter hold, so the single row comes back.
        assertEquals(listOf("Paracetamol"), titles(results))
    }
}
