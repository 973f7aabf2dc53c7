/*
 * Runs one of two actions on the activity, chosen by kind: 0 returns its application context, and
 * any other value finishes it and removes its task.
 */
package app.ui.adaptive

import com.app.ui.AdaptiveActivity
import kotlin.Unit

internal class AdaptiveActivityAction(
    private val activity: AdaptiveActivity,
    private val kind: Int,
) : (() -> Any) {
    override fun invoke(): Any {
        val `this` = activity
        when (kind) {
            0 -> return `this`.applicationContext
            else -> {
                `this`.finishAndRemoveTask()
                return Unit
            }
        }
    }
}
