/*
 * Checks the navigation manager in two ways. A manager built here with unconfined dispatchers and
 * a fixed route table serves the tab, event and result checks, while the tab-opening check uses
 * the manager of a fully started activity. Events and results are read through the manager's flows
 * under runBlocking, each wait capped at five seconds so a missing value fails instead of hanging.
 */
package app.navigation

import app.recognition.RecognitionScreenHolder
import app.screen.ScreenKindProvider
import com.app.R
import com.app.ui.AdaptiveActivity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settings.screens.SettingsModule
import testing.idleUntil

/** The route table gives the tabs; events reach their collectors; results go back to the caller. */
@RunWith(RobolectricTestRunner::class)
class NavigationManagerTest {

    // The route table as DI 25 builds it.
    private val navigation = NavigationManager(
        Dispatchers.Unconfined, Dispatchers.Unconfined,
        mapOf(
            "androidFuncApi" to ScreenKindProvider(5), "collection" to ScreenKindProvider(0),
            "detail" to ScreenKindProvider(1), "explore" to ScreenKindProvider(2),
            "growth" to ScreenKindProvider(3), "photo_recognition" to RecognitionScreenHolder(0),
            "premium" to ScreenKindProvider(4), "qa_service" to RecognitionScreenHolder(1),
            "search" to RecognitionScreenHolder(2), "settings" to SettingsModule(),
        )
    )

    @Test
    fun tabsAreTheRoutesWithATabScreenInPositionOrder() {
        // The route table has ten entries but only five container ids are expected, in the order
        // of TABS rather than the map's key order.
        assertEquals(TABS, navigation.listeners.map { it.containerId })
    }

    /** Choosing a tab on the main screen opens that tab's screen. */
    @Test
    fun eachTabOpensItsScreen() {
        val activity = Robolectric.buildActivity(AdaptiveActivity::class.java).setup().get()
        for (tab in activity.navigationManager.listeners) {
            // Setting the selected item runs the bottom bar's selection handling as a tap would.
            activity.binding!!.bottomNav.selectedItemId = tab.containerId
            idleUntil { activity.supportFragmentManager.findFragmentById(R.id.main_container)?.javaClass == tab.fragmentClass() }
            assertEquals(tab.fragmentClass(), activity.supportFragmentManager.findFragmentById(R.id.main_container)!!.javaClass)
        }
    }

    @Test
    fun eachEventGoesToItsCollector() = runBlocking {
        navigation.emitEvent(PauseEvent)
        navigation.emitEvent(ToastEvent("saved"))
        withTimeout(5_000) {
            // Both events were emitted before collection began, so each stream must keep its event
            // for a later collector: PauseEvent arrives on events and ToastEvent on eventChannel.
            assertEquals(PauseEvent, navigation.events.first())
            assertEquals(ToastEvent("saved"), navigation.eventChannel.first())
        }
    }

    @Test
    fun aResultGoesBackToItsCallerAndClosesTheScreen() = runBlocking {
        // UNDISPATCHED runs the observer up to its first suspension right away, so it is
        // subscribed before setResult is called; a default start would wait until runBlocking's
        // thread suspends.
        val answer = async(start = CoroutineStart.UNDISPATCHED) { navigation.resultStore.observeResult<String>("speech").first() }
        // A result under another key must not complete the "speech" observer.
        navigation.setResult("hello", "other")
        navigation.setResult("hello", "speech")
        withTimeout(5_000) {
            assertEquals(Result.success("hello"), answer.await())
            assertTrue(navigation.eventChannel.first() is DismissDialogEvent)
        }
    }

    private companion object {
        val TABS = listOf(R.id.bottom_nav_explore, R.id.bottom_nav_qa, R.id.bottom_nav_search, R.id.bottom_nav_recognition, R.id.bottom_nav_settings)
    }
}
