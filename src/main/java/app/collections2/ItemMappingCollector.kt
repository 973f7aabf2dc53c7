package app.collections2

import androidx.lifecycle.viewModelScope
import app.data.option.DalriDexWithPictograms
import app.dalridex.DalriDexUI
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Maps each recognition update to one UiItem. An ErrorResult recognition always wins over whatever
 * state the update reports.
 */
class ItemMappingCollector(
    private val collector: FlowCollector<UiItem>,
    private val recognition: ImageResult,
    private val io: CollectionViewModel,
    private val pictograms: List<Pictogram>,
    private val recognitionId: Long
) : FlowCollector<DalriDexUI> {
    override suspend fun emit(value: DalriDexUI) {
        collector.emit(if (recognition is ErrorResult) {
            ErrorState(recognition.message, value.isAdsShowed)
        } else {
            when (val state = value.state) {
                // no status yet: photo and text input go to analysis, anything else shows the image
                null -> if (recognition is PhotoImageResult || recognition is TextImageResult) {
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
                    // Any other source must convert to a URL. An unsupported type or a null
                    // conversion throws, and the throw ends the collection.
                    val image = value.imageSource
                    when (image) {
                        is DrawableResId -> image.toDrawableUrl(io.context)
                        is Asset -> image.toAssetUrl()
                        is Url -> image.url
                        else -> null
                    }.let { ImageLoadedState(it ?: throw Exception("can't convert $image to url")) }
                }

                // Pictograms stay empty while analyzing. They are attached only once recognition
                // completes.
                RecognitionAnalyzing -> ImageAnalyzeState(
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

                // Uses a remote string when the failure has no message of its own.
                RecognitionFailed -> ErrorState(
                    value.message ?: io.remoteStrings.getString(R.string.no_art_found),
                    value.isAdsShowed
                )

                RecognitionCompleted -> {
                    // Saving runs in its own viewModelScope coroutine, so the completed state is
                    // emitted without waiting. Each completed update launches another save.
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
