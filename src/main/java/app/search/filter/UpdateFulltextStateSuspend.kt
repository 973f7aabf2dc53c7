package app.search.filter

import app.article2.ParameterSyncer
import app.article2.Progress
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
        val result = withContext(repository.dispatcher, ParameterSyncer<Progress>(repository))
        activeItems.value = result
    }
}
