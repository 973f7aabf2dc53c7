/*
 * A no-argument callback whose kind picks the job. Kind 0 opens a collection screen built from the
 * current draft's question, answer and first citation image. Any other kind enables both thumb
 * buttons again.
 */
package app.citations

import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.EmptyImage
import app.data.meta.Url
import app.data.range.CitationDto
import app.image.ImageUrlResolver
import app.navigation.ImageClickEffect
import app.screen.CollectionParams
import app.screen.CollectionScreen
import app.text.QueryParser.truncate

internal class QaSubmitCallback(
    private val kind: Int,
    private val fragment: CitationsFragment,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = fragment.viewModel
                val context = fragment.requireContext()
                val citations = viewModel.draft
                if (citations != null) {
                    val question = citations.question
                    // Only the first citation supplies the image. With no citations, EmptyImage is
                    // used, which the when below maps to null.
                    val item = citations.citations.firstOrNull() as CitationDto?
                    val image = if (item != null) item.mainImage else EmptyImage
                    val navigationManager = viewModel.navigationManager
                    val externalId = question.id.toString()
                    // truncate is given a limit of 300 for the question and 200 for the answer.
                    val title = truncate(300, question.question)
                    val description = truncate(200, question.answer)
                    val imageUrl = when (image) {
                        is Asset -> ImageUrlResolver.resolveAsset(image)
                        is Url -> image.url
                        is DrawableResId -> ImageUrlResolver.resolveDrawable(image, context)
                        else -> null
                    }
                    // A null image URL is passed on as an empty string.
                    navigationManager.emitEvent(
                        ImageClickEffect(
                            CollectionScreen(CollectionParams(8, externalId, title, description, imageUrl ?: "")),
                            null
                        )
                    )
                }
            }

            else -> {
                // Both buttons are enabled together, and binding!! throws if the view binding is
                // already gone.
                fragment.binding!!.thumbUpButton.isEnabled = true
                fragment.binding!!.thumbDownButton.isEnabled = true
            }
        }
    }
}
