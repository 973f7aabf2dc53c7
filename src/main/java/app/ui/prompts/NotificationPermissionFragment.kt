/*
 * Asks for the POST_NOTIFICATIONS runtime permission and reports the outcome through
 * NavigationManager under the request key passed in the arguments. onViewCreated returns a true
 * result at once on API levels below 33 or when the permission is already granted. Otherwise it
 * shows one of two non-cancelable dialogs: the positive button starts the system request and the
 * negative button reports an error. The registered launcher turns the system answer into a true
 * result or a denied error, so a path ends in a result except when launching throws.
 */
package app.ui.prompts

import app.ui.BaseFragment
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import app.R
import app.navigation.NavigationManager
import app.strings.LocalizedStrings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class NotificationPermissionFragment : BaseFragment(60) {

    @Inject
    lateinit var navigationManager: NavigationManager

    @Inject
    lateinit var remoteStrings: LocalizedStrings

    lateinit var requestKey: String

    /**
     * Registered in a field initializer because the Activity Result API needs registration before
     * the fragment is started; the callback reads requestKey, which is set before any launch.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                navigationManager.setResult(true, requestKey)
            } else {
                navigationManager.setErrorResult(requestKey, remoteStrings.getString(R.string.notification_permission_denied))
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return View(requireContext()).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a key there is nothing to report a result under, so the fragment navigates back
        // instead.
        val key = arguments?.getString("request_key")
        if (key == null) {
            navigationManager.navigateBack()
            return
        }
        requestKey = key

        // Android 12 and below don't need POST_NOTIFICATIONS runtime permission
        if (Build.VERSION.SDK_INT < 33) {
            navigationManager.setResult(true, requestKey)
            return
        }

        // Check if already granted
        val alreadyGranted = ActivityCompat.checkSelfPermission(
            requireContext(), Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED

        if (alreadyGranted) {
            navigationManager.setResult(true, requestKey)
            return
        }

        // The platform returns true after an earlier denial, and false both before the first
        // request and once the user chose not to be asked again; in that last case the motivation
        // dialog leads to a launch the system may deny without a prompt.
        val shouldShowRationale = shouldShowRequestPermissionRationale(
            Manifest.permission.POST_NOTIFICATIONS
        )

        if (shouldShowRationale) {
            showRationaleDialog()
        } else {
            showInitialMotivationDialog()
        }
    }

    private fun showRationaleDialog() {
        // setCancelable(false) stops back presses and outside taps from closing the dialog without
        // either button handler running.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(remoteStrings.getString(R.string.notification_permission_title))
            .setMessage(remoteStrings.getString(R.string.notification_permission_reason))
            .setPositiveButton(remoteStrings.getString(R.string.notification_permission_positive)) { dialog, _ ->
                dialog.dismiss()
                runCatching {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }.onFailure { e ->
                    Log.e("NotificationPermissionFragment", "showRationaleDialog click positive button", e)
                }
            }
            .setNegativeButton(remoteStrings.getString(R.string.notification_permission_negative)) { dialog, _ ->
                dialog.dismiss()
                // Declining after the rationale reports the cancelled message, while the
                // motivation dialog's negative button reports the denied message.
                navigationManager.setErrorResult(requestKey, remoteStrings.getString(R.string.notification_permission_cancelled))
            }
            .setCancelable(false)
            .show()
    }

    private fun showInitialMotivationDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(remoteStrings.getString(R.string.notification_permission_first_title))
            .setMessage(remoteStrings.getString(R.string.notification_permission_first_message))
            .setPositiveButton(remoteStrings.getString(R.string.notification_permission_positive_continue)) { dialog, _ ->
                dialog.dismiss()
                // A failed launch is only logged and no result is set, so the caller gets nothing
                // back on this path.
                runCatching {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }.onFailure { e ->
                    Log.e("NotificationPermissionFragment", "showInitialMotivationDialog click positive button", e)
                }
            }
            .setNegativeButton(remoteStrings.getString(R.string.notification_permission_first_negative)) { dialog, _ ->
                dialog.dismiss()
                navigationManager.setErrorResult(requestKey, remoteStrings.getString(R.string.notification_permission_denied))
            }
            .setCancelable(false)
            .show()
    }
}
