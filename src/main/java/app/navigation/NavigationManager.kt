/*
 * Sorts each navigation event by type into one of three unlimited channels and exposes each one as
 * a flow, so a collector picks up only its own kind of event. The current navigation state is held
 * separately in a state flow that starts at IdleState. Results are written to resultStore's shared
 * flow keyed by request key, and then a DismissDialogEvent is sent. Every emit goes through a
 * coroutine on the main-dispatcher scope, so the public methods return before routing happens.
 */
package app.navigation

import app.shared.PendingQueue
import app.shared.SharedFlowHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.io.Serializable
import java.lang.ref.WeakReference

class NavigationManager(
    mainDispatcher: CoroutineDispatcher,
    defaultDispatcher: CoroutineDispatcher,
    pages: Map<String, ScreenProvider>,
) {
    /**
     * receiveAsFlow hands each event to just one receiver, so if two collectors share a flow they
     * split its events rather than each seeing all of them.
     */
    private val eventFlow = Channel<NavigationEvent>(Channel.UNLIMITED)
    val eventChannel: Flow<NavigationEvent> = eventFlow.receiveAsFlow()
    /**
     * NavigationCommands go to their own collector, the activity's command collector.
     */
    private val commandFlow = Channel<NavigationCommand>(Channel.UNLIMITED)
    val commands: Flow<NavigationCommand> = commandFlow.receiveAsFlow()
    /**
     * Pause, resume and notification events go to the activity's overlay collector.
     */
    private val overlayFlow = Channel<NavigationEvent>(Channel.UNLIMITED)
    val events: Flow<NavigationEvent> = overlayFlow.receiveAsFlow()
    /**
     * A state flow keeps only the latest value and skips values equal to the current one, so the
     * same state dispatched twice reaches collectors once.
     */
    private val stateFlow = MutableStateFlow<Any>(IdleState)
    val stateShared: StateFlow<Any> = stateFlow.asStateFlow()
    /**
     * With SupervisorJob, a failed launch does not cancel the scope, so later events still get
     * routed.
     */
    private val scope = CoroutineScope(mainDispatcher + SupervisorJob())
    var activityRef: WeakReference<Any?> = WeakReference(null)
    val listeners: List<BottomNavScreen>
    val resultStore = SharedFlowHolder(4)
    val pendingMessages = PendingQueue(3)

    /**
     * Null screens are skipped, and only BottomNavScreen entries become listeners, ordered by their
     * position.
     */
    init {
        val screens = mutableListOf<NavigationScreen>()
        for (serializable1 in pages.values) {
            val element = serializable1.screen()
            if (element != null) {
                screens.add(element)
            }
        }
        val listeners1 = mutableListOf<BottomNavScreen>()
        for (element in screens) {
            if (element is BottomNavScreen) {
                listeners1.add(element)
            }
        }
        // sortedBy is stable, so screens with equal position keep the order in which the pages map
        // yielded them.
        this.listeners = listeners1.sortedBy { it.position }
    }

    public fun emitEvent(event: NavigationEvent) {
        scope.launch { route(event) }
    }

    private suspend fun route(event: NavigationEvent) {
        // UNLIMITED channels never suspend on send, so routing does not wait for a collector to be
        // active.
        when (event) {
            is NavigationCommand -> commandFlow.send(event)
            is PauseEvent, is ResumeEvent, is NotificationEvent -> overlayFlow.send(event)
            else -> eventFlow.send(event)
        }
    }

    public fun navigateBack() {
        emitEvent(DismissDialogEvent())
    }

    public fun showMessage(message: String) {
        emitEvent(ErrorDialogEvent(message))
    }

    /**
     * The return value of tryEmit is ignored, so a result the flow cannot take without suspending
     * is dropped, yet navigateBack still runs.
     */
    public fun setErrorResult(
        requestKey: String,
        error: String?,
    ) {
        (resultStore.flow as MutableSharedFlow<Pair<String, Result<Serializable?>>>)
            .tryEmit(requestKey to Result.failure(RuntimeException(error)))
        navigateBack()
    }

    public fun setResult(
        data: Any?,
        requestKey: String,
    ) {
        (resultStore.flow as MutableSharedFlow<Pair<String, Result<Serializable?>>>)
            .tryEmit(requestKey to Result.success(data as Serializable?))
        navigateBack()
    }

    public fun dispatchEvent(event: NavigationState) {
        // Runs on the main-dispatcher scope, after the caller has returned.
        scope.launch { stateFlow.emit(event) }
    }

}
