/*
 * Routes the fragment's activity-result callbacks back into the screen: kind 0 takes a camera
 * permission answer, and any other kind takes a picked image uri. A granted permission starts the
 * camera on the IO dispatcher. A denial or a picked image becomes a view model event.
 */
package app.collections2

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityResultHandler(val fragment: CollectionFragment, val kind: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                // Camera permission result
                if (result as Boolean) {
                    fragment.lifecycleScope.launch(
                        Dispatchers.IO + fragment.exceptionHandler,
                        block = LaunchCameraContinuation(fragment)
                    )
                } else {
                    val viewModel = fragment.viewModel
                    val message = fragment.getString(R.string.camera_permission_denied)
                    viewModel.onEvent(UiEvent.Error(message))
                }
            }

            else -> {
                // Picked image result
                val uri = result as Uri?
                if (uri != null) {
                    fragment.viewModel.onEvent(ImageSelected(uri))
                }
            }
        }
    }
}
