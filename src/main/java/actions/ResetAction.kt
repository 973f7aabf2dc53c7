package actions

import app.ui.adaptive.MainViewModel

/**
 * Runs when the consent flow ends. Kind 4 hands the end on to [target], another action; any other
 * kind asks [target], the main screen's view model, for the banner area, as ads may be asked for
 * once consent is settled.
 */
class ResetAction(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            4 -> (target as () -> Unit)()
            else -> (target as MainViewModel).showBannerArea()
        }
    }
}
