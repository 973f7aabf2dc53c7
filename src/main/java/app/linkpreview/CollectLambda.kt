/*
 * Collects the view model's UI state into a PreviewStateCollector for the fragment, suspending
 * while the flow is collected.
 */
package app.linkpreview

import kotlinx.coroutines.CoroutineScope

internal class CollectLambda(private val fragment: PreviewFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.uiStateFlow.collect(PreviewStateCollector(fragment))
    }
}
