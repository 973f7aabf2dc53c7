/*
 * Opens the speech recognition screen and waits for its result. A random UUID ties the navigation
 * request to the result, which is read once from the result store. The recognized text then
 * becomes the search query.
 */
package app.search.filter

import android.util.Log
import app.navigation.ImageClickEffect as OpenForResult
import app.navigation.NavigationManager
import app.jalridex.SpeechRecognitionScreen
import kotlinx.coroutines.flow.first
import java.util.UUID

class SpeechRecognitionRunner(
    private val viewModel: SearchViewModel
) {
    suspend operator fun invoke() {
        val navigationManager = viewModel.navigationManager.get() as NavigationManager
        val id = UUID.randomUUID().toString()
        navigationManager.emitEvent(OpenForResult(SpeechRecognitionScreen, id))
        val result = navigationManager.resultStore.observeResult<String>(id).first()
        // A failed result is logged and shown as a message, with the remote default text used when
        // the exception has no message.
        val text = result.getOrElse { e ->
            Log.e("FilterPanelViewModel", "launchSpeechRecognition", e)
            navigationManager.showMessage(e.message ?: viewModel.remoteStrings.getDefaultMessage())
            ""
        }
        // An empty text leaves the current query as it is, whether it came from a failure or from
        // empty recognition.
        if (text.isNotEmpty()) {
            viewModel.setQueryText(text)
        }
    }
}
