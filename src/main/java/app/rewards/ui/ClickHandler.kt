/*
 * Acts as a click callback in which actions 0 to 3 all call onOptionClicked and any other action
 * calls navigateBack.
 */
package app.rewards.ui

import android.view.View

class ClickHandler(
    private val owner: RewardsFragment,
    private val action: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (action) {
            0 -> owner.onOptionClicked(view)
            1 -> owner.onOptionClicked(view)
            2 -> owner.onOptionClicked(view)
            3 -> owner.onOptionClicked(view)
            else -> owner.navigationManager.navigateBack()
        }
    }
}
