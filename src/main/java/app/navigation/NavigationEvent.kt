package app.navigation

import android.app.Notification
import android.net.Uri

/**
 * An event sent through NavigationManager.emitEvent and handled once by the activity.
 */
interface NavigationEvent

/**
 * Opens screen; requestKey, when given, is passed to the fragment as "request_key" so it can send
 * its result back through NavigationManager.setResult.
 */
data class ImageClickEffect(
    val screen: NavigationScreen,
    val requestKey: String?,
) : NavigationEvent

/**
 * Opens screen in place of the current tab content; requestKey as for ImageClickEffect.
 */
data class NavigationCommand(
    val screen: NavigationScreen,
    val requestKey: String?,
) : NavigationEvent

data class DeepLinkEvent(val uri: Uri) : NavigationEvent

data class ToastEvent(val message: String) : NavigationEvent

data class ShareEvent(val url: String) : NavigationEvent

data class ErrorDialogEvent(val message: String) : NavigationEvent

class RecreateEvent : NavigationEvent

/**
 * Dismisses the shown dialog, or goes back one screen when no dialog is shown.
 */
class DismissDialogEvent : NavigationEvent

object PauseEvent : NavigationEvent

object ResumeEvent : NavigationEvent

/**
 * Posts message as a notification; type names the kind of notification.
 */
data class NotificationEvent(
    val message: Notification,
    val type: String,
) : NavigationEvent
