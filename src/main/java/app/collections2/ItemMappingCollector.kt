/*
 * Turns each observed DalriDexUI into a RecognitionState and forwards it to a downstream
 * collector, so one recognition record drives the screen. The ImageResult captured at construction
 * takes precedence: an ErrorResult yields an ErrorState for every emission. Otherwise the record's
 * state picks the screen. No state gives analysis or a plain image, EXTERNAL and INTERNAL give
 * results, and NULL gives an error. Only INTERNAL results carry the pictograms and also start a
 * save on the view model's scope.
 */
package app.collections2

import androidx.lifecycle.viewModelScope
import app.data.option.DalriDexUIWithPictograms as DalriDexWithPictograms
import app.data.option.PictogramUI as Pictogram
import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.Url
import app.dalridex.EntityClassIdType
import app.image.ImageUrlResolver
import com.app.R
import app.dalridex.DalriDexUI
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ItemMappingCollector(
    private val collector: FlowCollector<RecognitionState>,
    private val recognition: ImageResult,
    private val io: ReportViewModel,
    private val pictograms: List<Pictogram>,
    private val recognitionId: Long
) : FlowCollector<DalriDexUI> {
    override suspend fun emit(value: DalriDexUI) {
        // The recognition is fixed for this collector's lifetime, so an error here wins over
        // whatever the record later contains.
        collector.emit(if (recognition is ErrorResult) {
            ErrorState(recognition.message, value.isAdsShowed)
        } else {
            when (val state = value.state) {
                // no status yet: a running recognition shows the analysis, anything else shows the image
                null -> if (recognition == ProcessingState) {
                    ImageAnalyzeState(
                        DalriDexWithPictograms(
                            value.id,
                            value.imageSource,
                            state,
                            value.message,
                            value.message,
                            value.entities,
                            value.createdAt,
                            value.userFeedback,
                            value.isAdsShowed,
                            emptyList()
                        )
                    )
                } else {
                    // Each known image source kind resolves to a URL string. An unknown kind, or a
                    // null from any branch, throws, which ends collection with that exception.
                    val image = value.imageSource
                    when (image) {
                        is DrawableResId -> ImageUrlResolver.resolveDrawable(image, io.context)
                        is Asset -> ImageUrlResolver.resolveAsset(image)
                        is Url -> image.url
                        else -> null
                    }.let { ImageLoadedState(it ?: throw Exception("can't convert $image to url")) }
                }

                // Nothing recognized: the message and improvement suggestion are shown as results.
                // Pictograms are attached only to a recognized result.
                EntityClassIdType.EXTERNAL -> ResultsLoadedState(
                    DalriDexWithPictograms(
                        value.id,
                        value.imageSource,
                        state,
                        value.message,
                        value.message,
                        value.entities,
                        value.createdAt,
                        value.userFeedback,
                        value.isAdsShowed,
                        emptyList()
                    )
                )

                // The record's own message is preferred; the localized no-art text is used only
                // when that message is null.
                EntityClassIdType.NULL -> ErrorState(
                    value.message ?: io.remoteStrings.getString(R.string.no_art_found),
                    value.isAdsShowed
                )

                EntityClassIdType.INTERNAL -> {
                    // Launched rather than awaited, so the save does not delay this emission. It
                    // runs on the view model's scope, independent of this collector.
                    io.viewModelScope.launch { io.saveRecognition(recognitionId, value) }
                    ResultsLoadedState(
                        DalriDexWithPictograms(
                            value.id,
                            value.imageSource,
                            state,
                            value.message,
                            value.message,
                            value.entities,
                            value.createdAt,
                            value.userFeedback,
                            value.isAdsShowed,
                            pictograms
                        )
                    )
                }
            }

        })
    }
}
