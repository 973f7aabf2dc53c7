/*
 * Recovers from a failed deep link by returning navigation to the default screen, reporting the
 * home fragment class to the navigation manager, and then showing an error dialog.
 */
package app.ui.adaptive

import app.analytics.screens.ScreenRegistry
import app.home.HomeFragment
import app.navigation.DeepLinkEvent
import app.ui.dialogs.ErrorDialogFactory
import com.app.R
import com.app.ui.AdaptiveActivity

class DeepLinkErrorHandler(
    private val activity: AdaptiveActivity,
    private val error: Throwable,
    private val deepLink: DeepLinkEvent
) {
    suspend fun run(){

        val fragment = HomeFragment().apply { arguments = null }
        
        activity.syncNavSelection(ScreenRegistry.DEFAULT_SCREEN)
        activity.navigationManager.pendingMessages.emit(fragment::class.java)
        // A null message falls back to a localized text that names the deep link's URI, while an
        // empty message is kept as it is.
        val errorMessage = error.message ?: run {
            val strings = activity.localizedStrings

            strings.getString2(
                R.string.deep_link_error,
                deepLink.uri
            )
        }

        val errorDialog = ErrorDialogFactory.create(errorMessage)
        errorDialog.show(activity.supportFragmentManager, "errorDialog")

    }
}
