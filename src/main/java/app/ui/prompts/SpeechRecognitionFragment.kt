/*
 * Runs the device's speech recognizer through the Activity Result API and maps its outcome to a
 * navigation result under the request key from the arguments. onViewCreated reads the key, checks
 * that some activity can handle the recognition intent, then launches it. The launcher callback
 * then delivers the top transcript or an error.
 */
package app.ui.prompts

import app.ui.BaseFragment
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import app.navigation.NavigationManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** Launches Android speech recognition and returns the recognized text as a navigation result. */
@AndroidEntryPoint
class SpeechRecognitionFragment : BaseFragment(62) {

    @Inject
    lateinit var navigationManager: NavigationManager

    @Inject
    lateinit var packageManagerWrapper: PackageManagerWrapper

    lateinit var requestKey: String

    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // The recognizer lists candidates best first; an absent or empty list passes
                    // null as the result rather than an error.
                    val results = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    navigationManager.setResult(results?.firstOrNull(), requestKey)
                }
                else -> {
                    navigationManager.setErrorResult(
                        requestKey,
                        "Speech recognition failed",
                    )
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return View(requireContext()).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val key = arguments?.getString("request_key")
        if (key == null) {
            navigationManager.navigateBack()
            return
        }
        requestKey = key

        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now")
        }

        // With no matching activity, launching would throw ActivityNotFoundException, so this
        // check reports unavailability first; flags 0 add no extra matching filters.
        if (packageManagerWrapper.packageManager.resolveActivity(intent, 0) == null) {
            navigationManager.setErrorResult(
                requestKey,
                "Speech recognition is not available on this device",
            )
            return
        }

        try {
            permissionLauncher.launch(intent)
        } catch (e: Exception) {
            navigationManager.setErrorResult(
                requestKey,
                e.message ?: "Speech recognition is not available on this device",
            )
        }
    }
}
