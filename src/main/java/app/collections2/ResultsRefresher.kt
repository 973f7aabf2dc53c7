package app.collections2

import app.data.meta.Asset
import app.data.meta.DrawableResId
import meta.UrlImage
import navcommands.NavigationCommand
import dalridex.Failed
import dalridex.NotRecognized
import dalridex.Recognized
import report.ReportArgs
import report.ReportDestination
import status.RecognitionStatus

/**
 * kind 0 re-enables the capture buttons; any other kind opens the report screen for the current
 * results.
 */
class ResultsRefresher(val fragment: CollectionFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Must run while the view exists; a null binding throws here.
                fragment.binding!!.takePhotoButton.isEnabled = true
                fragment.binding!!.pickImageButton.isEnabled = true
            }
            else -> {
                val viewModel = fragment.viewModel
                val state = viewModel.state.value as? ResultsLoaded
                // Outside ResultsLoaded nothing happens.
                if (state != null) {
                    val recognition = state.dalriDexUI
                    val navigator = viewModel.navigator
                    val externalId = recognition.id.toString()
                    val strings = viewModel.resultMapper.strings

                    // Title: a status message, else the best result with its confidence, else "no result"
                    val title = when (recognition.status) {
                        null -> strings.getString2(2131886983)
                        // Recognized yields null, so the title falls through to the top result.
                        Recognized -> null
                        NotRecognized -> strings.getString2(2131886989)
                        Failed -> strings.getString2(2131886981)
                    } ?: recognition.results.firstOrNull()?.let {
                        // Confidence 0.873 gives 87; toInt truncates rather than rounds.
                        val confidence = strings.getString2(2131886973, (it.confidence * 100).toInt())
                        it.name + " - " + confidence
                    } ?: strings.getString2(2131886988)

                    val context = viewModel.context
                    val source = recognition.imageSource
                    // Unknown source types give an empty path rather than null.
                    val imagePath = when (source) {
                        is Asset -> RecognitionStatus.assetUri(source)
                        is UrlImage -> source.url
                        is DrawableResId -> RecognitionStatus.drawableUri(source, context)
                        else -> null
                    } ?: ""

                    navigator.navigate(
                        NavigationCommand(ReportDestination(ReportArgs(7, externalId, "", title, imagePath)), null)
                    )
                }
            }
        }
    }
}
