/*
 * Collects the view model's uiState and renders each state in the fragment through
 * ViewStateCollector kind 0.
 */
package app.collections

class StateCollectJob(private val owner: CollectionPickerFragment) {


    suspend operator fun invoke() {
        owner.viewModel.value.uiState.collect(ViewStateCollector(owner, 0))
    }
}
