package app.jalridex

import android.os.Bundle
import app.items.TimedItem
import app.screens.DialogScreen
import app.screens.ScreenTitle
import app.ui.prompts.NotificationPermissionFragment
import kotlin.reflect.KClass

/**
 * Stateless singleton dialog: it passes no arguments, and its result is a Boolean.
 */
data object NotificationPermissionScreen :
    TimedItem(),
    DialogScreen {

    val resultClass: KClass<Boolean> = Boolean::class

    override val fragmentClass: Class<*> = NotificationPermissionFragment::class.java

    override val width: Float? = null

    override val titleResId: Int? = R.string.settings
    override val isEnabled: Boolean
        get() = true

    override val arguments: Bundle?
        get() = null

    override fun getTitle(): ScreenTitle {
        return ScreenTitle("Notification Permission")
    }
}
