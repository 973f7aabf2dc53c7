/*
 * Acts as a no-argument callback whose action depends on kind and reads either the fragment's
 * binding or its view model. The non-zero path acts only in ResultsLoadedState, where it builds a
 * title and an image path from the recognition data and emits one navigation command.
 */
package app.collections2

import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.Url as UrlImage
import app.navigation.NavigationCommand
import app.dalridex.EntityClassIdType
import app.image.ImageUrlResolver as RecognitionStatus
import app.screen.CollectionParams as ReportArgs
import app.screen.CollectionScreen as ReportDestination

/**
 * kind 0 re-enables the feedback buttons (the report dialog was dismissed); any other kind opens
 * the collection picker for the current results.
 */
class ResultsRefresher(val fragment: CollectionFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // binding is dereferenced with !!, so this must run while the fragment's view
                // exists.
                fragment.binding!!.thumbsUpButton.isEnabled = true
                fragment.binding!!.thumbsDownButton.isEnabled = true
            }
            else -> {
                val viewModel = fragment.viewModel
                val state = viewModel.state.value as? ResultsLoadedState
                // Outside ResultsLoadedState nothing happens.
                if (state != null) {
                    val recognition = state.dalriDexUI
                    val navigator = viewModel.navigationManager
                    val externalId = recognition.id.toString()
                    val strings = viewModel.remoteStrings

                    // Title: a status message, else the best result with its confidence, else "no result"
                    val title = when (recognition.state) {
                        null -> strings.getString2(2131886983)
                        EntityClassIdType.INTERNAL -> null
                        EntityClassIdType.EXTERNAL -> strings.getString2(2131886989)
                        EntityClassIdType.NULL -> strings.getString2(2131886981)
                    } ?: recognition.entities.firstOrNull()?.let {
                        // confidence is a fraction: 0.873 times 100 is 87.3, which toInt truncates
                        // to 87 before formatting.
                        val confidence = strings.getString2(2131886973, (it.confidence * 100).toInt())
                        it.name + " - " + confidence
                    } ?: strings.getString2(2131886988)

                    val context = viewModel.context
                    val source = recognition.imageSource
                    // Asset and DrawableResId sources are resolved to url strings and Url sources
                    // are used directly; any other source or a null result gives an empty path.
                    val imagePath = when (source) {
                        is Asset -> RecognitionStatus.assetUrl(source)
                        is UrlImage -> source.url
                        is DrawableResId -> RecognitionStatus.drawableUrl(source, context)
                        else -> null
                    } ?: ""

                    navigator.emitEvent(
                        NavigationCommand(ReportDestination(ReportArgs(7, externalId, "", title, imagePath)), null)
                    )
                }
            }
        }
    }
}
