package app.article

class FlowCollectLambda(private val fragment: DetailFragment) {
    suspend operator fun invoke() {
        // collect on a StateFlow never returns by itself; only cancellation ends it.
        fragment.getViewModel().appSettings.stateFlow.collect(FlowCollector2(fragment, 1))
    }
}
