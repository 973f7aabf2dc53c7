package app.article3

import app.flow.FlowFactory
import app.flow.ValueFlow
import app.profile.ProfileFlowCollector

internal suspend fun PictogramSelector.loadArticles() {
    // Collects at most 100 emissions, produced on the repository dispatcher. Null values are
    // skipped.
    val profile = FlowFactory.take(
        FlowFactory.flowOn(
            FlowFactory.transform(ValueFlow(repository.database.latestArticles, 0), ProfileFlowCollector(3, null, 0)),
            repository.dispatcher
        ),
        100
    )
    profile.collect {
        if (it != null) {
            visibleAuthorSource?.update(it)
        }
    }
}
