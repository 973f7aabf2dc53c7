/*
 * Handles a new destination: for two destination kinds it first offers the rate prompt, then it
 * sets up the banner container through runSafely. Failures and denials are reported as DISPLAY
 * errors.
 */
package app.ui.adaptive

import com.app.ui.AdaptiveActivity
import common.runSafely

internal suspend fun dispatchRoute(
    activity: AdaptiveActivity,
    destination: RowItem
) {
    when (destination) {
        is EditorViewModel,
        is HttpResponseStatus -> {
            val holder = activity.afterStartDialogRouter.get()
            holder.maybeShowRatePrompt()
        }

        else -> Unit
    }

    // configureContainer runs only in the onReady path; a thrown error is sent with its cause, and
    // a denial is sent without one.
    runSafely(
        onReady = {
            configureContainer(
                activity,
                destination
            )
        },
        onFailure = { throwable ->
            CrashUtils.sendError(
                CrashType.DISPLAY,
                prev = throwable
            )
        },
        onDenied = {
            CrashUtils.sendError(
                CrashType.DISPLAY
            )
        }
    )
}
