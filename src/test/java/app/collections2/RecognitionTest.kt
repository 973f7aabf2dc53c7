package app.collections2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import com.app.R
import com.app.ui.AdaptiveActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Issue 11, item 1: a photo picked from the gallery on the recognition screen; without premium the rewarded ad comes first. */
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

    // Clicks are debounced by half a second of the clock.
    private fun View.tap() { ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); performClick(); idle() }

    /** The photo is stored and the state moves on off the main thread: waits for it a little. */
    private inline fun <reified T> CollectionFragment.awaitState(): Boolean {
        repeat(20) { if (viewModel.state.value is T) return true; idle() }
        return false
    }

    @Test
    fun pickedPhotoWaitsForTheRewardedAdWithoutPremium() {
        activity = Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get()
        idle()
        activity.binding!!.bottomNav.selectedItemId = R.id.bottom_nav_recognition
        idle()
        // The recognition tab's button opens a new recognition.
        activity.findViewById<View>(R.id.results).tap()
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<CollectionFragment>().single()

        // The gallery button asks for an image; the picker answers with a photo file.
        screen.requireView().findViewById<View>(R.id.recognition_gallery_button).tap()
        val photo = File(activity.cacheDir, "leaf.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle()
        assertTrue("${screen.viewModel.state.value}", screen.awaitState<ImageLoadedState>())

        // The stand-in ad network loads no rewarded ad, so the photo is not sent and the screen says why.
        screen.requireView().findViewById<View>(R.id.recognition_action_button).tap()
        idle()
        assertTrue("${screen.viewModel.state.value} ${screen.viewModel.uiState.value} ${screen.viewModel.loading.value} ${screen.binding.actionButton.isEnabled}", screen.awaitState<ErrorState>())
    }
}
