/*
 * Keeps no state of its own: the object Idle is matched by equality and every other state by type,
 * each mapped to one fragment show call.
 */
package app.collections2

/** Shows each recognition state on the fragment. */
fun StateCollectorContinuation(fragment: CollectionFragment): suspend (RecognitionState) -> Unit = { state ->
    when (state) {
        Idle -> fragment.showIdle()
        is Processing -> fragment.showProcessing()
        is ImageLoaded -> fragment.showImageLoaded(state)
        is ImageAnalyze -> fragment.showImageAnalyze(state)
        is Error -> fragment.showError(state)
        is ResultsLoaded -> fragment.showResults(state)
    }
}
