/*
 * Sends questions through the app's repository to the local service and checks the final state
 * each one ends in: a CitedAnswer or an ErrorState. The init block waits for the token store
 * before any test asks, because every request needs a token from the auth token manager. The error
 * test changes the shared service in a set order. It expires the tokens, raises pending polls and
 * sets them back to 1, and sets questions per minute to 0 last, since that value is never set
 * back. The repository, component and app are fields, so each test instance reads them afresh.
 */
package app.data.range

import app.auth.AuthTokenManager
import app.di.AppComponent
import com.app.MyApplication
import com.core.data.repository.qa.network.QARequest
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import localservice.LocalService
import localservice.Services
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The questions service through the app's repository, against the local service. */
@RunWith(RobolectricTestRunner::class)
class QaServiceTest {

    private val app = RuntimeEnvironment.getApplication() as MyApplication
    private val component = app.appComponent.generatedComponent() as AppComponent
    private val repository = component.feedbackRepository.get() as FeedbackRepository

    /**
     * last() waits for the flow to complete and returns only its final emission, so the token step
     * before the answer is skipped.
     */
    private fun ask(question: String) = runBlocking { repository.upload(QARequest(question, 2)).last() }

    init {
        Services.awaitTokenStore(component.authTokenManager.get() as AuthTokenManager)
    }

    /** An example question gets a token, then the answer citing the article that holds its words. */
    @Test
    fun exampleQuestionIsAnsweredWithCitations() {
        // The cast fails the test with a ClassCastException if the flow ended in anything but a
        // CitedAnswer.
        val answer = ask("How is influenza spread?") as CitedAnswer

        assertEquals("Influenza: Influenza is an acute viral infection of the airways that spreads by droplets.", answer.answer)
        assertEquals(listOf("Influenza (ID:101)"), answer.citations.map { it.title })
        val tokens = component.authTokenManager.get() as AuthTokenManager
        // The in-memory access token must equal the one stored under "access_token".
        assertEquals(tokens.accessToken, tokens.sharedPreferences.getString("access_token", null))
        // The token's and the questions' requests both carry the app's User-Agent.
        assertEquals(setOf("com.example.directorys.medical.diseasemulti.free/30000007"), service.userAgents)
    }

    /** An expired token is refreshed once; the refusals come back as the app's messages. */
    @Test
    fun errorPaths() {
        // Makes sure a token exists before it is expired; this answer is not checked.
        ask("How long does influenza fever last?")
        service.expireTokens()
        assertTrue(ask("Does migraine cause nausea?") is CitedAnswer)
        // Exactly one call to /refresh was counted, so the expired token was refreshed once and
        // the question still got its answer.
        assertEquals(1, service.requests["/refresh"]!!.get())

        val failure = ask("Tell me about quantum chromodynamics") as ErrorState
        assertTrue(failure.message, failure.message.startsWith("No article holds the words"))

        // With 100 pending polls the answer never arrives before polling stops, so the timeout
        // message is expected; setting 1 afterwards lets the later requests finish.
        service.pendingPolls = 100
        assertEquals(app.getString(com.app.R.string.error_timeout), (ask("How long does influenza last?") as ErrorState).message)
        service.pendingPolls = 1

        // With null as the first argument the expected message is qa_create_task_error formatted
        // with the code 402.
        val unpaid = runBlocking { repository.askWithCitations(null, QARequest("How long does influenza last?", 2)).last() }
        assertEquals(app.getString(com.app.R.string.qa_create_task_error, "402"), (unpaid as ErrorState).message)

        // With zero allowed questions per minute the next request is refused, and the app reports
        // qa_too_many_requests.
        service.questionsPerMinute = 0
        val tooMany = runBlocking { repository.askWithCitations(null, QARequest("Does migraine cause nausea?", 2)).last() }
        assertEquals(app.getString(com.app.R.string.qa_too_many_requests), (tooMany as ErrorState).message)
    }

    companion object {
        private lateinit var service: LocalService

        @BeforeClass @JvmStatic
        fun startService() {
            service = Services.start(maxCount = 3)
        }

        @AfterClass @JvmStatic
        fun stopService() = Services.stop(service)
    }
}
