/*
 * Two chained stages. The first pairs a recognition with its pictograms. The second observes the
 * recognition record and maps each update to a screen state, or emits IdleState for the -1 id.
 */
package app.collections2

import app.data.option.PictogramUI as Pictogram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Triple<Long, ImageResult, List<Pictogram>>>.emitRecognitionEntities(value: Pair<Long, ImageResult>, io: ReportViewModel) {
    val (recognitionId, recognition) = value
    val flow = io.collectionRepository.getPictograms(recognitionId.toString())
    // Each pictogram list the repository emits is forwarded with the same id and result.
    flow.collect(TripleMappingCollector(this, recognitionId, recognition))
}

internal suspend fun FlowCollector<RecognitionState>.emitRecognitionList(value: Triple<Long, ImageResult, List<Pictogram>>, io: ReportViewModel) {
    val (recognitionId, recognition, pictograms) = value
    // -1 means there is no recognition to show yet
    if(recognitionId != -1L) {
        val flow = io.repository.observeRecognition(recognitionId)
        val collector = ItemMappingCollector(this,recognition,io,pictograms,recognitionId)
        flow.collect(collector)
    } else {
        emit(IdleState)
    }
}
