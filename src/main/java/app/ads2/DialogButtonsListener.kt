/*
 * Sets up an alert dialog's three buttons when it is shown. Their text colors come from the remote
 * config settings. Each button gets its own click listener, and all of them share the analytics
 * manager, the ad request, the view model and one continuation. The dialog is read from a shared
 * Ref holder, so the holder must be filled before the dialog shows. If the holder is still null,
 * each button setup is skipped.
 */
package app.ads2

import app.analytics.AnalyticsManager
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import remoteconfig.RemoteConfigRepository
import remoteconfig.RemoteConfigRepositoryImpl
import rewards.AdRequest2

class DialogButtonsListener(
    private val dialogHolder: Ref.ObjectRef<AlertDialog?>,
    private val viewModel: AdsManager,
    private val navigator: AnalyticsManager,
    private val callback: AdRequest2,
    private val activityRef: WeakReference<Activity>,
    private val resultHandler: CancellableContinuation<Unit>,
    private val mode: Int,
    private val neutralAction: Int?,
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        val config: RemoteConfigRepository = viewModel.adsSettings

        val dialog = dialogHolder.element
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.let { button ->
            button.setTextColor((config as RemoteConfigRepositoryImpl).scannerOkColor)
            // Unlike the other two listeners, the positive-button listener also receives the
            // activity reference and the mode.
            button.setOnClickListener(
                ApiResponse(
                    navigator, callback, viewModel, activityRef, resultHandler, mode
                )
            )
        }

        val dialog2 = dialogHolder.element
        dialog2?.getButton(DialogInterface.BUTTON_NEGATIVE)?.let { button ->
            val h = neutralAction
            // The negative button is only shown when an action is given.
            if (h != null) {
                button.visibility = View.VISIBLE
                button.setTextColor((viewModel.adsSettings as RemoteConfigRepositoryImpl).scannerOkColor)
            } else {
                button.visibility = View.GONE
            }
            // The listener is attached only when an action id exists. The hidden button therefore
            // keeps no click handler.
            h?.let { actionId ->
                button.setOnClickListener(
                    RowItem(
                        viewModel, actionId, navigator, callback, resultHandler
                    )
                )
            }
        }

        val dialog3 = dialogHolder.element
        dialog3?.getButton(DialogInterface.BUTTON_NEUTRAL)?.let { button ->
            button.setTextColor((config as RemoteConfigRepositoryImpl).scannerBayPremiumColor)
            button.setOnClickListener(
                app.click.D_2(
                    navigator, callback, viewModel, resultHandler
                )
            )
        }
    }
}
