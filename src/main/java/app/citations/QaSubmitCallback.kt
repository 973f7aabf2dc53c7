package app.citations

import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.EmptyImage
import app.data.meta.Url
import app.data.qa.QaItem
import app.image.toAssetUrl
import app.image.toResourceUrl
import app.navigation.NavigationEvent
import app.screen.CollectionParams
import app.screen.CollectionScreen
import app.text.truncate

/**
 * kind 0 opens a collection screen built from the current question. Any other kind re-enables the
 * ask and submit buttons.
 */
internal class QaSubmitCallback(
    private val kind: Int,
    private val fragment: CitationsFragment,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = fragment.viewModel
                val context = fragment.requireContext()
                val citations = viewModel.citations
                // Nothing happens while citations is null.
                if (citations != null) {
                    val question = citations.question
                    val item = Xa.m_2.x0(citations.items) as QaItem?
                    val image = if (item != null) item.image else EmptyImage
                    val navigationManager = viewModel.navigationManager
                    val externalId = question.id.toString()
                    // Title is capped at 300 characters and description at 200 by truncate.
                    val title = truncate(300, question.text)
                    val description = truncate(200, question.answer)
                    val imageUrl = when (image) {
                        is Asset -> image.toAssetUrl()
                        is Url -> image.url
                        is DrawableResId -> image.toResourceUrl(context)
                        else -> null
                    }
                    navigationManager.emitEvent(
                        NavigationEvent(
                            CollectionScreen(CollectionParams(8, externalId, title, description, imageUrl ?: "")),
                            null
                        )
                    )
                }
            }

            else -> {
                fragment.binding.askButton.isEnabled = true
                fragment.binding.submitButton.isEnabled = true
            }
        }
    }
}
