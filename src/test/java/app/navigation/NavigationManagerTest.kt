package app.navigation

import app.screen.ScreenKindProvider
import com.app.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.screens.SettingsModule

/** Issue 3, job 3: the route table gives the tabs; events reach their collectors; results go back to the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NavigationManagerTest {

    // The route table as DI 25 builds it, with the entries whose screens are in the build so far.
    private val navigation = NavigationManager(
        Dispatchers.Unconfined, Dispatchers.Unconfined,
        mapOf(
            "androidFuncApi" to ScreenKindProvider(5), "collection" to ScreenKindProvider(0),
            "detail" to ScreenKindProvider(1), "explore" to ScreenKindProvider(2),
            "growth" to ScreenKindProvider(3), "premium" to ScreenKindProvider(4),
            "settings" to SettingsModule(),
        )
    )

    @Test
    fun tabsAreTheRoutesWithATabScreenInPositionOrder() {
        assertEquals(listOf(R.id.bottom_nav_explore, R.id.bottom_nav_settings), navigation.listeners.map { it.containerId })
    }

    @Test
    fun eachEventGoesToItsCollector() = runBlocking {
        navigation.emitEvent(PauseEvent)
        navigation.emitEvent(ToastEvent("saved"))
        withTimeout(5_000) {
            assertEquals(PauseEvent, navigation.events.first())
            assertEquals(ToastEvent("saved"), navigation.eventChannel.first())
        }
    }

    @Test
    fun aResultGoesBackToItsCallerAndClosesTheScreen() = runBlocking {
        val answer = async(start = CoroutineStart.UNDISPATCHED) { navigation.resultStore.observeResult<String>("speech").first() }
        navigation.setResult("hello", "other")
        navigation.setResult("hello", "speech")
        withTimeout(5_000) {
            assertEquals(Result.success("hello"), answer.await())
            assertTrue(navigation.eventChannel.first() is DismissDialogEvent)
        }
    }
}
