package app.navigation

/**
 * A state published through NavigationManager.dispatchEvent and read from stateShared.
 */
interface NavigationState

object IdleState : NavigationState

/**
 * A notification deep link was opened: the notification tag and the entity it points to.
 */
data class NotificationDeepLinkEvent(
    val tag: String,
    val entityId: Int,
) : NavigationState
