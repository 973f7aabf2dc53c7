/*
 * Collects the profile flow on the repository dispatcher, passed through FlowFactory.take with
 * 100, and calls fetchItems for each non-null profile it receives.
 */
package app.article3

import app.flow.FlowFactory
import app.flow.ValueFlow
import app.profile.ProfileFlowCollector
import com.core.database.article.ArticleDatabase
import kotlinx.coroutines.flow.emitAll

internal suspend fun PictogramSelector.loadArticles() {
    val profile = FlowFactory.take(
        FlowFactory.flowOn(
            FlowFactory.B(ValueFlow(repository.db.database, 0)) { ProfileFlowCollector(0).invoke(this, it) },
            repository.dispatcher
        ),
        100
    )
    profile.collect {
        if (it != null) {
            fetchItems()
        }
    }
}
