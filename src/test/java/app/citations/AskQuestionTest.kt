package app.citations

import android.content.Intent
import app.article.DetailFragment
import app.collection.repository.SerializedJobRunner
import app.collections.CollectionPickerFragment
import app.collections2.ReportDialogFragment
import app.data.range.FeedbackDto
import app.data.range.FeedbackRepository
import app.di.AppComponent
import app.flow.bool.QaFragment
import com.app.MyApplication
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.app.R
import com.app.ui.AdaptiveActivity
import localservice.LocalService
import localservice.Services
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.idleUntil

/** Asking from the Q&A tab's add button, against the local service. */
@RunWith(RobolectricTestRunner::class)
class AskQuestionTest {

    private fun idle(until: () -> Boolean) = idleUntil(until)

    private fun texts(view: View): List<String> =
        (if (view is TextView) listOf(view.text.toString()) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList())

    /**
     * An example question is answered with the citation of the article that holds its words (a
     * thumbs up goes to the service); a short question shows its message; a typed question stays behind the purchase gate (the
     * billing stand-in answers unpaid, so nothing is sent).
     */
    @Test
    fun askInTheQaTab() {
        val (activity, fragment) = answerExample()
        val binding = fragment.binding!!

        assertEquals(MIGRAINE, binding.answerView.text.toString())
        assertEquals(1, binding.list.adapter!!.itemCount)
        // The answer state shows neither the status line nor the retry button.
        idle { !binding.statusView.isShown }
        assertFalse(binding.statusView.isShown || binding.addButton.isShown)
        binding.thumbUpButton.performClick()
        val taskId = fragment.viewModel.draft!!.question.taskId!!
        idle { service.feedback[taskId] != null }
        assertTrue(service.feedback[taskId]!!.get("thumbs_up").asBoolean)

        // The saved question is a row of the Q&A list, which opens its detail.
        activity.onBackPressedDispatcher.onBackPressed()
        val detail = openDetail(activity)
        assertEquals("What are the first signs?", detail.binding.questionText.text.toString())
        assertEquals(MIGRAINE, detail.binding.answerText.text.toString())

        activity.onBackPressedDispatcher.onBackPressed()
        val again = openAskScreen(activity)
        again.binding!!.editText.setText("Influenza fever?")
        again.binding!!.saveButton.performClick()
        idle { activity.supportFragmentManager.findFragmentByTag("errorDialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("errorDialog") as DialogFragment
        assertTrue(activity.getString(R.string.question_validation_sequence, 3) in texts(dialog.dialog!!.window!!.decorView))
        dialog.dismiss()
        again.binding!!.editText.setText("How long does influenza fever last?")
        again.binding!!.saveButton.performClick()
        idle { again.viewModel.uiState.value == Idle }
        assertEquals(Idle, again.viewModel.uiState.value)
        assertNull(service.requests["/qa/"])
    }

    /**
     * Under the answer: share sends the question and answer as text; a thumbs down opens the
     * feedback dialog (closing it gives the buttons back), whose reason goes to the service and
     * is stored; the collections bar opens the picker, and the chosen collection shows on both
     * question screens; a citation opens its article.
     */
    @Test
    fun answerActions() {
        SerializedJobRunner::class.java.getDeclaredField("job").apply { isAccessible = true }.set(SerializedJobRunner, null)
        val (activity, fragment) = answerExample()
        val binding = fragment.binding!!
        binding.cancelButton.performClick()
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("What are the first signs?\n\n$MIGRAINE\n\nhttps://share.example/app", shared.getStringExtra(Intent.EXTRA_TEXT))

        val dialog = { activity.supportFragmentManager.findFragmentByTag("FeedbackDialog") as ReportDialogFragment? }
        binding.thumbDownButton.performClick()
        idle { dialog() != null }
        assertFalse(binding.thumbUpButton.isEnabled)
        dialog()!!.dismiss()
        idle { binding.thumbUpButton.isEnabled }
        binding.thumbDownButton.performClick()
        idle { dialog()?.view != null }
        dialog()!!.requireView().findViewById<View>(R.id.reviewReasonIncorrect).performClick()
        dialog()!!.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        idle { binding.thumbUpButton.visibility == View.GONE }
        val taskId = fragment.viewModel.draft!!.question.taskId!!
        idle { service.feedback[taskId] != null }
        assertEquals("INCORRECT", service.feedback[taskId]!!.get("report_reason").asString)
        val repository = (activity.application as MyApplication).generatedComponent().let { (it as AppComponent).feedbackRepository.get() as FeedbackRepository }
        val questionId = fragment.viewModel.draft!!.question.id
        idle { runBlocking { repository.getFeedbacks(questionId).first() }.isNotEmpty() }
        assertEquals(listOf(FeedbackDto(questionId, false, "INCORRECT", null)), runBlocking { repository.getFeedbacks(questionId).first() })

        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        binding.authBadge.all().last { it.hasOnClickListeners() }.performClick()
        idle { activity.supportFragmentManager.fragments.any { it is CollectionPickerFragment && it.isResumed } }
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<CollectionPickerFragment>().single().requireView()
        val row = picker.findViewById<RecyclerView>(R.id.karta).getChildAt(0)
        val collection = row.all().filterIsInstance<TextView>().first { it.text.isNotEmpty() }.text.toString()
        row.findViewById<View>(R.id.collection_checkbox).performClick()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        picker.findViewById<View>(R.id.ausgewählte_kategorien).performClick()
        // The ask screen's view is made again on the way back.
        idle { fragment.isResumed && collection in texts(fragment.binding!!.authBadge) }
        assertTrue(collection in texts(fragment.binding!!.authBadge))
        idle { fragment.binding!!.list.childCount == 1 }
        assertArticleOpens(activity, fragment.binding!!.list.getChildAt(0))
    }

    /**
     * At a phone's size, Back from the answer's article shows the ask screen with the
     * list pane as empty as before the article opened, and Back again the Questions list alone.
     */
    @Test
    fun backFromTheAnswersArticle() {
        val (activity, fragment) = answerExample()
        val listPane = { activity.supportFragmentManager.fragments.filter { it.id == R.id.main_container }.map { it::class } }
        assertEquals(emptyList<Any>(), listPane())
        idle { fragment.binding!!.list.childCount == 1 }
        assertArticleOpens(activity, fragment.binding!!.list.getChildAt(0))
        activity.onBackPressedDispatcher.onBackPressed()
        idle { fragment.isResumed }
        assertEquals(emptyList<Any>(), listPane())
        activity.onBackPressedDispatcher.onBackPressed()
        idle { listPane().isNotEmpty() }
        assertEquals(listOf(QaFragment::class), listPane())
    }

    private fun assertArticleOpens(activity: AdaptiveActivity, citation: View) {
        val title = { activity.supportFragmentManager.fragments.filterIsInstance<DetailFragment>().lastOrNull()?.rootBinding?.toolbar?.title }
        citation.performClick()
        idle { title() == "Migraine" }
        assertEquals("Migraine", title())
    }

    /** The Q&A list's only row opens the question's detail screen. */
    private fun openDetail(activity: AdaptiveActivity): app.citations.ui.CitationsFragment {
        val list = { activity.findViewById<RecyclerView>(R.id.qaRecyclerView) }
        idle { list()?.isShown == true && list()!!.childCount == 1 }
        list().getChildAt(0).performClick()
        idle { activity.supportFragmentManager.fragments.any { it is app.citations.ui.CitationsFragment && it.isResumed } }
        val detail = activity.supportFragmentManager.fragments.filterIsInstance<app.citations.ui.CitationsFragment>().single()
        idle { "aura" in detail.binding.answerText.text }
        return detail
    }

    private fun View.all(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /** The Q&A tab's ask screen answers the example "What are the first signs?" (Migraine's text holds "first"). */
    private fun answerExample(): Pair<AdaptiveActivity, CitationsFragment> {
        val activity = Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get()
        activity.binding!!.bottomNav.selectedItemId = R.id.bottom_nav_qa
        val fragment = openAskScreen(activity)
        fragment.binding!!.contentContainer.getChildAt(1).performClick()
        idle { "aura" in fragment.binding!!.answerView.text }
        return activity to fragment
    }

    private fun openAskScreen(activity: AdaptiveActivity): CitationsFragment {
        idle { activity.findViewById<View>(R.id.addButton)?.isShown == true }
        activity.findViewById<View>(R.id.addButton).performClick()
        idle { activity.supportFragmentManager.fragments.any { it is CitationsFragment && it.isResumed } }
        return activity.supportFragmentManager.fragments.filterIsInstance<CitationsFragment>().single { it.isResumed }
    }

    companion object {
        private const val MIGRAINE = "Migraine: An attack lasts from hours to three days; some people see an aura first."
        private lateinit var service: LocalService

        @BeforeClass @JvmStatic
        fun startService() {
            service = Services.start()
        }

        @AfterClass @JvmStatic
        fun stopService() = Services.stop(service)
    }
}
