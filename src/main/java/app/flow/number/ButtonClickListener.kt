/*
 * Handles the font size screen's buttons. APPLY passes the current setting back through the
 * navigation manager under the request key, and any other action, RESET included, navigates back.
 */
package app.flow.number

import android.view.View

class ButtonClickListener(
    private val fragment: FontSizeFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            APPLY -> {
                // Sends the chosen value back under the request key
                val settings = fragment.viewModel.settings.current
                val navManager = fragment.viewModel.navigationManager
                // The !! throws when no request key was supplied.
                navManager.setResult(settings, fragment.viewModel.requestKey!!)
            }

            else -> fragment.viewModel.navigationManager.navigateBack()
        }
    }

    companion object {
        const val APPLY = 0
        const val RESET = 1
    }
}
