/*
 * Passes each one-off event from the view model to the fragment's event collector, suspending
 * until collection is cancelled.
 */
package app.itemform

internal suspend fun ItemEditFragment.collectEvents() {
    viewModel.events.collect(ItemFormCollector(this, 1))
}
