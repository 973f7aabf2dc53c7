/*
 * Starts the local service once for the class and asks it one question through FeedbackRepository,
 * storing the answer as the app would. The test then opens QAActivity and expects exactly one row
 * with that question. A click on the row must reach the detail destination with the cited
 * article's title, and after navigating up the FAB must open the ask destination. The companion
 * object owns the service between BeforeClass and AfterClass, and every test shares it.
 */
package com.sylerel.medical.app.ui.features.qa_service.ui

import android.content.Intent
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthTokenManager
import app.data.range.FeedbackRepository
import app.data.range.QaAnswer
import app.data.range.QaData
import app.data.range.QuestionDto
import com.app.MyApplication
import com.core.data.repository.qa.network.QARequest
import com.sylerel.medical.app.R
import config.RemoteConfigManager
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import localservice.LocalService
import localservice.Services
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleUntil

/** The older Q&A screen lists the stored questions, opens one, and opens the ask scene. */
@RunWith(RobolectricTestRunner::class)
class QAActivityTest {
    /**
     * A local name for testing's idleUntil.
     */
    private fun idle(until: () -> Boolean) = idleUntil(until)

    @Test
    fun listsStoredQuestionsAndOpensThem() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // Taken from the component and cast to the concrete class, since upload and updateQuestion
        // are called on it.
        val repository = RemoteConfigManager.getComponent().feedbackRepository.get() as FeedbackRepository
        // The token manager is passed to Services.awaitTokenStore before the upload, so the
        // request runs only after that call returns.
        Services.awaitTokenStore(RemoteConfigManager.getComponent().authTokenManager.get() as AuthTokenManager)
        // Asked at the local service and stored as the app's ask screen does.
        runBlocking {
            // last() waits for the flow to complete and takes its final emission; the cast fails
            // if that emission is not a QaAnswer.
            val answer = repository.upload(QARequest("How long does influenza fever last?", 2)).last() as QaAnswer
            // The stored question repeats the request's text and number, and carries the answer
            // and citations returned by the service.
            repository.updateQuestion(QaData(QuestionDto(0, "", "How long does influenza fever last?", 2, null, answer.answer), answer.citations))
        }

        val activity = Robolectric.buildActivity(QAActivity::class.java, Intent(app, QAActivity::class.java)).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.qaNavHostFragment) as NavHostFragment).navController
        // A lambda, not a value: the view is found again on each call because navigation replaces
        // the fragment that holds it.
        val list = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        // isShown and a child count of exactly 1 together mean the stored question is bound and
        // visible.
        idle { list()?.isShown == true && list().childCount == 1 }
        val row = list().getChildAt(0) as TextView
        assertEquals("How long does influenza fever last?", row.text.toString())

        row.performClick()
        idle { nav.currentDestination?.id == R.id.detail_destination }
        assertEquals(R.id.detail_destination, nav.currentDestination!!.id)
        // The detail lists the answer's cited articles (their titles in the article database).
        val host = activity.supportFragmentManager.findFragmentById(R.id.qaNavHostFragment) as NavHostFragment
        // Elvis binds tighter than the comparison, so this reads (childCount or 0) > 0, and a
        // missing list counts as empty.
        idle { host.childFragmentManager.fragments.singleOrNull() is QADetailFragment && list()?.childCount ?: 0 > 0 }
        assertEquals("Influenza", (list().getChildAt(0) as TextView).text.toString())

        // Back to the list before the FAB is clicked, so the next destination is reached from
        // there.
        activity.onSupportNavigateUp()
        activity.findViewById<android.view.View>(R.id.fab).performClick()
        idle { nav.currentDestination?.id == R.id.add_question_destination }
        assertEquals(R.id.add_question_destination, nav.currentDestination!!.id)
    }

    companion object {
        /**
         * Set in BeforeClass before any test runs and stopped in AfterClass.
         */
        private lateinit var service: LocalService

        @BeforeClass @JvmStatic
        fun startService() {
            service = Services.start()
        }

        @AfterClass @JvmStatic
        fun stopService() = Services.stop(service)
    }
}
