package app.citations

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.app.MyApplication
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Issue 10, job 1: asking from the Q&A tab's add button, against the local service. */
@RunWith(RobolectricTestRunner::class)
class AskQuestionTest {

    private fun idle(until: () -> Boolean = { false }) {
        repeat(50) { ShadowLooper.idleMainLooper(); if (until()) return; Thread.sleep(100) }
    }

    private fun texts(view: View): List<String> =
        (if (view is TextView) listOf(view.text.toString()) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList())

    /**
     * A short question shows its message; an example question is answered with the citation of
     * the article that holds its words; a typed question stays behind the purchase gate (the
     * billing stand-in answers unpaid, so nothing is sent).
     */
    @Test
    fun askInTheQaTab() {
        Services.storeArticles(RuntimeEnvironment.getApplication() as MyApplication)
        val activity = Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get()
        activity.binding!!.bottomNav.selectedItemId = R.id.bottom_nav_qa
        val fragment = openAskScreen(activity)
        val binding = fragment.binding!!

        binding.editText.setText("Influenza fever?")
        binding.saveButton.performClick()
        idle { activity.supportFragmentManager.findFragmentByTag("errorDialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("errorDialog") as DialogFragment
        assertTrue(activity.getString(R.string.question_validation_sequence, 3) in texts(dialog.dialog!!.window!!.decorView))
        dialog.dismiss()

        binding.contentContainer.getChildAt(2).performClick()
        idle { "diagnosed" in binding.answerView.text }
        assertEquals("Influenza: It is diagnosed from the symptoms.", binding.answerView.text.toString())
        assertEquals(1, binding.list.adapter!!.itemCount)

        // Issue 10, job 2: the saved question is a row of the Q&A list, which opens its detail.
        activity.onBackPressedDispatcher.onBackPressed()
        val list = { activity.findViewById<RecyclerView>(R.id.qaRecyclerView) }
        idle { list()?.isShown == true && list()!!.childCount == 1 }
        list().getChildAt(0).performClick()
        idle { activity.supportFragmentManager.fragments.any { it is app.citations.ui.CitationsFragment && it.isResumed } }
        val detail = activity.supportFragmentManager.fragments.filterIsInstance<app.citations.ui.CitationsFragment>().single()
        idle { "diagnosed" in detail.binding.answerText.text }
        assertEquals("How is it diagnosed?", detail.binding.questionText.text.toString())
        assertEquals("Influenza: It is diagnosed from the symptoms.", detail.binding.answerText.text.toString())

        activity.onBackPressedDispatcher.onBackPressed()
        val again = openAskScreen(activity)
        again.binding!!.editText.setText("How long does influenza fever last?")
        again.binding!!.saveButton.performClick()
        idle { again.viewModel.uiState.value == Idle }
        assertEquals(Idle, again.viewModel.uiState.value)
        assertNull(service.requests["/qa/"])
    }

    private fun openAskScreen(activity: AdaptiveActivity): CitationsFragment {
        idle { activity.findViewById<View>(R.id.addButton)?.isShown == true }
        activity.findViewById<View>(R.id.addButton).performClick()
        idle { activity.supportFragmentManager.fragments.any { it is CitationsFragment && it.isResumed } }
        return activity.supportFragmentManager.fragments.filterIsInstance<CitationsFragment>().single { it.isResumed }
    }

    companion object {
        private lateinit var service: LocalService

        @BeforeClass @JvmStatic
        fun startService() {
            service = Services.start()
        }

        @AfterClass @JvmStatic
        fun stopService() = Services.stop(service)
    }
}
