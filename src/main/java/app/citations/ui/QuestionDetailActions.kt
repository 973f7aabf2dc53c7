package app.citations.ui

import android.content.Intent
import android.util.Log
import android.view.View
import app.data.meta.asImageUrl
import app.data.range.CitationDto
import app.navigation.ImageClickEffect
import app.screen.CollectionParams
import app.screen.CollectionScreen
import app.screen2.BaseScreen
import app.screen2.ByEntityId
import app.text.QueryParser
import com.app.R
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler

// What the question detail screen's listeners do (the renamed-away lambda classes the first
// commit passes to its views).

/**
 * The error handler of the screen's coroutines: the failure is logged and, unless the job was only
 * cancelled, the progress and content panels give way to the error panel with the default message.
 */
internal fun CitationsFragment.loadErrorHandler(): CoroutineExceptionHandler =
    CoroutineExceptionHandler { _, e ->
        Log.e("QuestionDetail", "coroutineExceptionHandler error: ${e.localizedMessage}", e)
        if (e !is CancellationException) {
            binding.progressBar.visibility = View.GONE
            binding.contentLayout.visibility = View.GONE
            binding.errorText.text = getString(R.string.default_error_message)
            binding.errorLayout.visibility = View.VISIBLE
        }
    }

/**
 * A tap on a citation opens its article.
 */
internal fun CitationsFragment.openCitation(citation: CitationDto) {
    viewModel.navigationManager.emitEvent(ImageClickEffect(BaseScreen(ByEntityId(citation.entityId, false)), null))
}

/**
 * A tap on the pictogram bar opens the collection picker for the question (type 8), its text cut
 * to 300 characters, the answer to 200, with the image of the first citation.
 */
internal fun CitationsFragment.openCollections() {
    val state = viewModel.countState.value as? Success ?: return
    val question = state.qaData.question
    val image = state.qaData.citations.firstOrNull()?.mainImage?.asImageUrl(requireContext())
    viewModel.navigationManager.emitEvent(
        ImageClickEffect(
            CollectionScreen(
                CollectionParams(
                    8,
                    question.id.toString(),
                    QueryParser.truncate(300, question.question),
                    QueryParser.truncate(200, question.answer),
                    image ?: ""
                )
            ),
            null
        )
    )
}

/**
 * Shares the question and its answer as plain text through the system chooser.
 */
internal fun CitationsFragment.shareQuestion(state: Success, source: String) {
    val question = state.qaData.question
    val text = getString(R.string.qa_share_format, question.question, source, question.answer, "https://share.example/app").trimIndent()
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.putExtra(Intent.EXTRA_TEXT, text)
    intent.type = "text/plain"
    startActivity(Intent.createChooser(intent, null))
}
