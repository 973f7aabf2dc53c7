/*
 * Handles dialog button clicks for NotificationPermissionFragment, with kind choosing the action:
 * 0 and 2 dismiss and launch the POST_NOTIFICATIONS request, 1 and 3 report cancelled or denied
 * errors, and 4 opens the app's system settings page before reporting an error. Every branch reads
 * the fragment's lateinit requestKey, so a click only works after the fragment has set it in
 * onViewCreated.
 */
package app.ui.prompts

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log

import app.R

class NotificationDialogListener(val fragment: NotificationPermissionFragment, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                try {
                    // Any throwable from launching is only logged, so no navigation result is set
                    // in that case.
                    fragment.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } catch (e: Throwable) {
                    Log.e("NotificationPermissionFragment", "showRationaleDialog click positive button", e)
                }
            }
            1 -> {
                dialog.dismiss()
                fragment.navigationManager.setErrorResult(fragment.requestKey, fragment.remoteStrings.getString(R.string.notification_permission_cancelled))
            }
            2 -> {
                dialog.dismiss()
                try {
                    fragment.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } catch (e: Throwable) {
                    Log.e("NotificationPermissionFragment", "showInitialMotivationDialog click positive button", e)
                }
            }
            3 -> {
                dialog.dismiss()
                fragment.navigationManager.setErrorResult(fragment.requestKey, fragment.remoteStrings.getString(R.string.notification_permission_denied))
            }
            4 -> {
                dialog.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The package URI points the settings screen at this app's own details page.
                    data = Uri.fromParts("package", fragment.requireContext().packageName, null)
                }
                fragment.startActivity(intent)
                fragment.navigationManager.setErrorResult(fragment.requestKey, fragment.remoteStrings.getString(R.string.notification_permission_settings_result))
            }
            else -> {
                dialog.dismiss()
                fragment.navigationManager.setErrorResult(fragment.requestKey, fragment.remoteStrings.getString(R.string.notification_permission_settings_result))
            }
        }
    }
}
