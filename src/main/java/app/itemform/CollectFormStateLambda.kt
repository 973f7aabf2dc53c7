/*
 * Renders each form state from the view model into the fragment's views, suspending until
 * collection is cancelled.
 */
package app.itemform

internal suspend fun ItemEditFragment.collectFormState() {
    viewModel.state.collect(ItemFormCollector(this, 0))
}
