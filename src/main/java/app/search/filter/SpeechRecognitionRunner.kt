package app.search.filter

import android.util.Log
import app.navigation.OpenForResult
import app.navigation.RequestResultFlow
import app.navigation.ResultScreen
import kotlinx.coroutines.flow.first
import java.util.UUID

class SpeechRecognitionRunner(
    private val viewModel: SearchViewModel
) {
    suspend operator fun invoke() {
        val navigationManager = viewModel.navigationManager.get()
        // The same id goes with the request and into the result flow, tying the result read below
        // to this request.
        val id = UUID.randomUUID().toString()
        navigationManager.emitEvent(OpenForResult(ResultScreen.SPEECH_RECOGNITION, id))
        val result = Ic.j_2(RequestResultFlow(navigationManager.results.flow, id, 3), 14).first()
        // On failure the error is logged and shown, and the empty text keeps the query unchanged.
        val text = result.getOrElse { e ->
            Log.e("FilterPanelViewModel", "launchSpeechRecognition", e)
            viewModel.navigationManager.get().showMessage(e.message ?: viewModel.remoteStrings.defaultErrorMessage())
            ""
        }
        if (text.isNotEmpty()) {
            viewModel.setQueryText(text)
        }
    }
}
