package app.ui.prompts

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.speech.RecognizerIntent
import app.jalridex.NotificationPermissionScreen
import app.jalridex.ReviewDialog
import app.jalridex.SpeechRecognitionScreen
import app.navigation.ImageClickEffect
import app.navigation.NavigationScreen
import com.app.ui.AdaptiveActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class PromptsTest {

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }

    /** Opens [screen] for the request "request" and returns the result the prompt sends back, after [answer]. */
    private fun ask(screen: NavigationScreen, answer: (AdaptiveActivity) -> Unit = {}): Result<Any?> {
        val controller = Robolectric.buildActivity(AdaptiveActivity::class.java).setup()
        val activity = controller.get()
        idle()
        val navigation = activity.navigationManager
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val result = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            navigation.resultStore.observeResult<Any?>("request").first()
        }
        navigation.emitEvent(ImageClickEffect(screen, "request"))
        idleUntil { result.isCompleted || shadowOf(activity).peekNextStartedActivityForResult() != null }
        answer(activity)
        idleUntil { result.isCompleted }
        // One main screen at a time, as on a device: events go to every live activity's collector.
        return runBlocking { withTimeout(5000) { result.await() } }.also { controller.pause().stop().destroy() }
    }

    /** The notification prompt answers its request: granted when the permission is. */
    @Test
    fun notificationPermissionAnswersItsRequest() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(Result.success(true), ask(NotificationPermissionScreen))
    }

    /** The in-app review prompt answers its request; with no store to show the review, with its initial "don't ask". */
    @Test
    fun reviewPromptAnswersItsRequest() {
        assertEquals(Result.success(false), ask(ReviewDialog))
    }

    /** Speech input gives its caller the first recognized text; without a recognizer, an error. */
    @Test
    fun speechInputGivesBackTheFirstText() {
        assertEquals(true, ask(SpeechRecognitionScreen).isFailure)

        val recognizer = ComponentName("speech.recognizer", "speech.recognizer.Recognize")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(recognizer)
            addIntentFilterForActivity(recognizer, IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH))
        }
        val result = ask(SpeechRecognitionScreen) { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            val data = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("asthma", "as ma"))
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data)
        }
        assertEquals(Result.success("asthma"), result)
    }
}
