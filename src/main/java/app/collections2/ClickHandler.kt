/*
 * Dispatches the recognition screen's clicks by kind, with one ClickHandler per control, invoked
 * with the clicked item, a request or an argument it ignores. Each kind starts a coroutine that
 * uses the fragment's exceptionHandler, sends an event to the view model, navigates, or opens the
 * camera, permission or document launcher. Kinds 4, 8 and 9 cast their input, so they must receive
 * a FeedbackRequest or an EntityClassificationUI.
 */
package app.collections2

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.core.data.network.FeedbackRequest
import entitydetail.EntityDetailArgs
import entitydetail.EntityDetailDestination
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navcommands.NavigationCommand
import app.dalridex.EntityClassificationUI
import viewscope.ViewLifecycleLaunch

class ClickHandler(val fragment: CollectionFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (kind) {
            // Keeping the job in fragment.launchJob lets the next kind-0 click cancel the previous
            // recognition before it starts another.
            0 -> {
                // Cancel a running recognition before starting a new one
                fragment.launchJob?.cancel(null)
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                fragment.launchJob = ViewLifecycleLaunch.launchWithDispatcher(
                    viewLifecycleOwner,
                    Dispatchers.IO,
                    fragment.exceptionHandler,
                    RecognizeImageContinuation(fragment)
                )
            }
            // Kinds 1 and 3 both start ReloadContinuation through the default launcher tied to the
            // view lifecycle.
            1 -> {
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                ViewLifecycleLaunch.launchDefault(viewLifecycleOwner, fragment.exceptionHandler, ReloadContinuation(fragment), 1)
            }
            2 -> {
                fragment.viewModel.onEvent(UiEvent.Reset)
            }
            3 -> {
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                ViewLifecycleLaunch.launchDefault(viewLifecycleOwner, fragment.exceptionHandler, ReloadContinuation(fragment), 1)
            }
            4 -> {
                val request = input as FeedbackRequest
                val viewModel = fragment.viewModel
                val reportReason = request.reportReason
                val otherReasonDetails = request.otherReasonDetails
                // Runs in viewModelScope, so the submission is not tied to the fragment's view
                // lifecycle; the request's reason and details go to SubmitFeedbackContinuation
                // with false.
                viewModel.viewModelScope.launch(
                    block = SubmitFeedbackContinuation(viewModel, false, reportReason, otherReasonDetails)
                )
            }
            5 -> {
                val viewModel = fragment.viewModel
                val context = fragment.requireContext()
                viewModel.openImageSource(context, null)
            }
            6 -> {
                val permissionLauncher = fragment.permissionLauncher
                // A result of 0 is PackageManager.PERMISSION_GRANTED, so the camera starts at
                // once; otherwise the CAMERA permission is requested through the launcher.
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.CAMERA") == 0) {
                    fragment.lifecycleScope.launch(
                        Dispatchers.IO + fragment.exceptionHandler,
                        block = LaunchCameraContinuation(fragment)
                    )
                } else if (fragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    permissionLauncher.launch("android.permission.CAMERA")
                } else {
                    permissionLauncher.launch("android.permission.CAMERA")
                }
            }
            7 -> {
                // Opens the document picker limited to image MIME types.
                fragment.documentLauncher.launch("image/*")
            }
            8 -> {
                val item = input as EntityClassificationUI
                val navigator = fragment.viewModel.navigator
                navigator.navigate(
                    NavigationCommand(EntityDetailDestination(EntityDetailArgs(item.itemId)), null)
                )
            }
            9 -> {
                val item = input as EntityClassificationUI
                val viewModel = fragment.viewModel
                val context = fragment.requireContext()
                viewModel.openImageSource(context, item.entityImage)
            }
            10 -> {
                // Kind 10 submits feedback with true, and every unlisted kind submits it with
                // false.
                fragment.submitFeedback(true)
            }
            else -> {
                fragment.submitFeedback(false)
            }
        }
    }
}
