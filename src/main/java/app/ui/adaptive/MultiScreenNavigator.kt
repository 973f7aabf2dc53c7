/*
 * Opens the screens of a parsed deep link one at a time, in list order. For each action it builds
 * the screen's fragment by reflection, gives it the screen's arguments and uses the screen's type
 * to choose how to show it. For activity, bottom-nav and plain screens it then emits the fragment
 * class to the navigation manager.
 */
package app.ui.adaptive

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.deeplink.DeepLinkAction
import app.navigation.ActivityScreen
import app.navigation.BottomNavScreen
import app.navigation.DialogScreen
import app.screen2.PreviewScreen
import com.app.ui.AdaptiveActivity
import kotlinx.coroutines.launch

class MultiScreenNavigator(
    private val screens: List<DeepLinkAction>,
    private val activity: AdaptiveActivity
) {
    suspend fun run(){
        for (action in screens) {
            
            val screen = action.screen
            // newInstance needs a public no-argument constructor, and the cast throws if the class
            // is not a Fragment, which ends the loop for the remaining actions.
            val fragment = screen.fragmentClass().newInstance() as Fragment
            val args: Bundle? = screen.arguments()
            fragment.arguments = args
            when (screen) {
                is ActivityScreen -> {
                    // The launch returns at once, so the class is emitted below before
                    // ScreenLaunchHandler has taken the swap lock or shown the fragment.
                    activity.lifecycleScope.launch(activity.scopeContext + activity.mainImmediateDispatcher) {
                        ScreenLaunchHandler(
                            activity = activity,
                            screen = screen,
                            fragment = fragment
                        ).run()
                    }
                    activity.navigationManager.pendingMessages.emit(fragment::class.java)
                }

                // Dialog and preview screens are shown without emitting to the navigation manager.
                is DialogScreen -> AdaptiveActivity.showDialogWithArgs(
                    activity, fragment, screen,
                    screen.isFullScreen(), screen.themeResId(), screen.width, screen.height
                )

                is PreviewScreen -> AdaptiveActivity.showDialogIfResumed(activity, fragment, screen)

                is BottomNavScreen -> {
                    activity.syncNavSelection(screen)
                    activity.navigationManager.pendingMessages.emit(fragment::class.java)
                }

                else -> {
                    activity.swapFragmentAsync(fragment, screen)
                    activity.navigationManager.pendingMessages.emit(fragment::class.java)
                }
            }
        }

    }
}
