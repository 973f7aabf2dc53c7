package app.search.filter

import app.article2.ParameterSyncer
import app.article2.Progress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/** Suspend logic for [UpdateFulltextState]. */
private class UpdateFulltextStateSuspend(
    private val owner: SearchViewModel,
) {
    suspend operator fun invoke() {
        val activeItems = owner.activeItems
        val repository = (owner.articleRepository).get()
        // The progress is read on the repository's dispatcher. activeItems is assigned after
        // withContext returns, back on the caller's context.
        val result = withContext(repository.dispatcher) { ParameterSyncer(repository)() }
        @Suppress("UNCHECKED_CAST")
        activeItems.value = result as List<Any>
    }
}

/** [UpdateFulltextStateSuspend] as a launch block: FilterPanelLaunchBlock's second coroutine, which loads the filter parameters. */
internal fun UpdateFulltextState(owner: SearchViewModel): suspend CoroutineScope.() -> Unit = { UpdateFulltextStateSuspend(owner)() }
