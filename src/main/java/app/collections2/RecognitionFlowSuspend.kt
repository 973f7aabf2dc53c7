package app.collections2

import kotlinx.coroutines.flow.FlowCollector

/**
 * Tags every pictogram list emitted for this recognition with its id and result, so later steps
 * receive all three together.
 */
internal suspend fun FlowCollector<Triple<Long, ImageResult, List<Pictogram>>>.emitRecognitionEntities(value: Pair<Long, ImageResult>, io: CollectionViewModel) {
    val (recognitionId, recognition) = value
    val flow = io.collectionRepository.getPictograms(recognitionId.toString())
    flow.collect(TripleMappingCollector(this, recognitionId, recognition))
}

internal suspend fun FlowCollector<UiItem>.emitRecognitionList(value: Triple<Long, ImageResult, List<Pictogram>>, io: CollectionViewModel) {
    val (recognitionId, recognition, pictograms) = value
    // -1 means there is no recognition to show yet
    if(recognitionId != -1L) {
        // Each recognition update becomes one UiItem; this suspends for as long as the observed
        // flow keeps running.
        val flow = io.repository.observeRecognition(recognitionId)
        val collector = ItemMappingCollector(this,recognition,io,pictograms,recognitionId)
        flow.collect(collector)
    } else {
        emit(Loading)
    }
}
