/*
 * Builds a FileProvider uri for the capture file and passes it to the fragment's picker launcher,
 * reporting any failure as a view model error event.
 */
package app.collections2

import android.util.Log
import androidx.core.content.FileProvider
import com.app.R
import java.io.File
import kotlinx.coroutines.CoroutineScope

/** Creates the capture file, stores its uri in the view model and opens the camera. */
fun LaunchCameraContinuation(fragment: CollectionFragment): suspend CoroutineScope.() -> Unit = {
    try {
        val viewModel = fragment.viewModel
        val context = fragment.requireContext()
        val filesDir = fragment.requireContext().filesDir
        val directory = File(filesDir, "search_images")
        // mkdirs creates search_images and any missing parents; the same file name is reused on
        // every launch.
        if (!directory.exists()) {
            directory.mkdirs()
        }
        viewModel.selectedImageUri = FileProvider.getUriForFile(
            context,
            "com.example.directorys.medical.diseasemulti.free.fileprovider",
            File(directory, "tmp_image_recognition.jpg")
        )
        fragment.pickerLauncher.launch(fragment.viewModel.selectedImageUri!!)
    } catch (e: Exception) {
        Log.e("DetailFragment", "launchCamera", e)
        val viewModel = fragment.viewModel
        val message = e.message ?: fragment.getString(R.string.camera_open_error)
        viewModel.onEvent(UiEvent.Error(message))
    }
}
