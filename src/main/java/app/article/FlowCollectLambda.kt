/*
 * Collects the detail view model's textSize flow into the fragment's StateCollector.
 */
package app.article

class FlowCollectLambda(private val fragment: DetailFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.textSize.collect(StateCollector(fragment, 1))
    }
}
