package app.collections2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import app.collection.adapter.RecognitionFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** A photo picked from the gallery on the recognition screen, recognised against the local service. */
@RunWith(RobolectricTestRunner::class)
class RecognitionTest {

    private lateinit var activity: AdaptiveActivity

    // The clock runs on and the window is drawn, as a device's frames do: MotionLayout moves its transitions while drawing.
    private fun idle() = repeat(5) {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val window = activity.window.decorView
        window.draw(Canvas(Bitmap.createBitmap(window.width.coerceAtLeast(1), window.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
        Thread.sleep(100)
    }

    /** Runs [idle] until [done] holds: at most 30 s. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) idle()
    }

    // Clicks are debounced by half a second of the clock.
    private fun View.tap() { ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); performClick(); idle() }

    /** The photo is stored and the state moves on off the main thread: waits for it (at most 30 s). */
    private inline fun <reified T> CollectionFragment.awaitState(): Boolean {
        idleUntil { viewModel.state.value is T }
        return viewModel.state.value is T
    }

    private fun texts(view: View): List<String> =
        (if (view is TextView && view.isShown) listOf(view.text.toString()) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList())

    /** Opens a new recognition from the recognition tab and picks a photo of [bytes] from the gallery. */
    private fun pickPhoto(bytes: ByteArray): CollectionFragment {
        activity = Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get()
        idle()
        activity.binding!!.bottomNav.selectedItemId = R.id.bottom_nav_recognition
        idleUntil { activity.findViewById<View>(R.id.results) != null }
        // The recognition tab's button opens a new recognition.
        activity.findViewById<View>(R.id.results).tap()
        idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<CollectionFragment>().singleOrNull()?.view != null }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<CollectionFragment>().single()

        // The gallery button asks for an image; the picker answers with a photo file.
        screen.requireView().findViewById<View>(R.id.recognition_gallery_button).tap()
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val photo = File(activity.cacheDir, "leaf.png").apply { writeBytes(bytes) }
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle()
        assertTrue("${screen.viewModel.state.value}", screen.awaitState<ImageLoadedState>())
        return screen
    }

    @Test
    fun pickedPhotoWaitsForTheRewardedAdWithoutPremium() {
        val screen = pickPhoto(ByteArray(64) { it.toByte() })

        // The stand-in ad network loads no rewarded ad, so the photo is not sent and the screen says why.
        screen.requireView().findViewById<View>(R.id.recognition_action_button).tap()
        idle()
        assertTrue("${screen.viewModel.state.value} ${screen.viewModel.uiState.value} ${screen.viewModel.loading.value} ${screen.binding.actionButton.isEnabled}", screen.awaitState<ErrorState>())
        assertNull(service.requests["/image_classify_v1/"])
    }

    /**
     * Past the rewarded gate (the ad's reward sends the view model UiEvent, as PreferenceCheckCollector does) the
     * photo is classified by the service: its entities show with confidence and description, a report is sent
     * and stored, and the recognition tab lists the recognition.
     */
    @Test
    fun photoIsRecognisedAndListedInTheTab() {
        val screen = pickPhoto(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 13, 10, 26, 10) + ByteArray(56) { it.toByte() })
        Services.awaitTokenStore(screen.viewModel.repository.authRepository)
        screen.viewModel.onEvent(UiEvent)
        assertTrue("${screen.viewModel.state.value}", screen.awaitState<ResultsLoadedState>())
        val entities = (screen.viewModel.state.value as ResultsLoadedState).dalriDexUI.entities
        assertEquals(setOf("Influenza", "Hypertension", "Ibuprofen"), entities.map { it.name }.toSet())
        assertEquals(entities.sortedByDescending { it.confidence }, entities)
        entities.forEach { assertEquals("${(it.confidence * 100).toInt()}%", it.confidencePercentage) }
        assertTrue(entities.any { it.description == "Influenza is an acute viral infection of the airways that spreads by droplets." })
        // The screen applies a state once its running transition ends (awaitTransition): waits for it a little.
        idleUntil { screen.binding.subtitleView.text.isNotEmpty() }
        assertEquals("Most like ${entities.first().name}", screen.binding.subtitleView.text.toString())
        // Share: the result's text and photo go to the share sheet.
        screen.binding.whatsappShare.tap()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("- ${entities.first().name} (${entities.first().confidencePercentage})"))

        // Thumbs down opens the report; its reason goes to the service with the recognition's task.
        screen.binding.thumbsDownButton.tap()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("FeedbackDialog")?.view != null }
        val report = activity.supportFragmentManager.findFragmentByTag("FeedbackDialog") as ReportDialogFragment
        report.requireView().findViewById<RadioButton>(R.id.reviewReasonIncorrect).performClick()
        report.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        val stored = { (screen.viewModel.state.value as? ResultsLoadedState)?.dalriDexUI?.userFeedback }
        idleUntil { stored() != null && service.feedback.isNotEmpty() }
        val sent = service.feedback.values.single()
        assertEquals(false, sent.get("thumbs_up").asBoolean)
        assertEquals("INCORRECT", sent.get("report_reason").asString)
        assertEquals("INCORRECT", stored()!!.reportReason)

        // The history step: back on the recognition tab the recognition is listed under its best entity.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<RecognitionFragment>().singleOrNull()?.view != null }
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<RecognitionFragment>().single()
        idleUntil { texts(tab.requireView()).any { entities.first().name in it } }
        assertTrue("${texts(tab.requireView())}", texts(tab.requireView()).any { entities.first().name in it })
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
