/*
 * Adapts a pictogram-list flow to a triple flow by attaching the fixed recognition id and result
 * to every list before passing it downstream.
 */
package app.collections2

import app.data.option.PictogramUI as Pictogram
import kotlinx.coroutines.flow.FlowCollector

class TripleMappingCollector(
    private val collector: FlowCollector<Triple<Long, ImageResult, List<Pictogram>>>,
    private val recognitionId: Long,
    private val recognition: ImageResult
) : FlowCollector<List<Pictogram>> {
    override suspend fun emit(value: List<Pictogram>) {
        collector.emit(Triple(recognitionId, recognition, value))
    }
}
