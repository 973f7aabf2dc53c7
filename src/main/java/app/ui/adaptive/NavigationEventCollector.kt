/*
 * Turns values from the activity's flows into actions, and the constructor's eventType picks which
 * handler emit uses. Destinations restart the route job, context changes may recreate the activity
 * for a new language, and commands open screens on the main thread. Events pause or resume the
 * view model's gate or post a notification. All handlers read and write state held on the activity
 * and its view model.
 */
package app.ui.adaptive

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import app.navigation.ImageClickEffect
import app.navigation.NavigationCommand
import app.navigation.NavigationEvent
import app.navigation.NotificationEvent
import app.navigation.PauseEvent
import app.navigation.ResumeEvent
import com.app.ui.AdaptiveActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.Context

internal class NavigationEventCollector(
    private val activity: AdaptiveActivity,
    private val eventType: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Type 0 comes from observeMainRouter, 1 from collectDynamicContext, 2 from
        // collectNavigation, and any other value from collectNavigationOverlay. Each branch casts
        // without checking, so a value of the wrong type throws ClassCastException inside the
        // collecting coroutine.
        when (eventType) {
            0 -> {
                val destination = value as RowItem
                route(destination)
            }
            1 -> {
                val change = value as Context
                change(change)
            }
            2 -> {
                val command = value as NavigationCommand
                navigate(command)
            }
            else -> {
                val event = value as NavigationEvent
                event(event)
            }
        }
    }

    private suspend fun navigate(command: NavigationCommand) {
        // The effect handler runs on the activity's main immediate dispatcher, so it can touch
        // views and fragments even when emit is called from another thread.
        withContext(activity.mainImmediateDispatcher) { NavigationEffectHandler(ImageClickEffect(command.screen, command.requestKey), activity).handle() }
    }

    private fun route(destination: RowItem) {
        activity.viewModel.onRouteChanged()
        // The previous route job is cancelled before a new one starts, so only the latest
        // destination is dispatched.
        activity.secondaryScope?.cancel()
        activity.secondaryScope =
            activity.lifecycleScope
                .launch { dispatchRoute(activity, destination) }
    }

    private fun change(change: Context) {
        // The stored code is updated before recreate, so a later change event for the same
        // language does not recreate this instance again.
        if (activity.currentLanguage != activity.appPreferences.getLanguage().code) {
            activity.currentLanguage = activity.appPreferences.getLanguage().code
            activity.recreate()
        }
    }

    private fun event(event: NavigationEvent) {
        when (event) {
            is PauseEvent -> {
                val viewModel = activity.viewModel
                viewModel.lifecycleHandler.onPause()
                viewModel.pauseGate.pausedFlag.set(true)
            }

            is ResumeEvent -> {
                val viewModel = activity.viewModel
                viewModel.lifecycleHandler.onResume()
                viewModel.pauseGate.pausedFlag.set(false)
                // getAndSet(null) takes the waiting continuation and clears it in one step, so it
                // is resumed at most once even if several resume events arrive.
                viewModel.pauseGate.pending.getAndSet(null)?.resume(Unit)
            }

            is NotificationEvent -> {
                val message = event.message
                val type = event.type
                // Every notification uses id 0, so each new one replaces the one shown before.
                NotificationManagerCompat.from(activity.applicationContext).notify(0, message)
                activity.viewModel.onNotificationDismissed(type)
            }
        }
    }
}
