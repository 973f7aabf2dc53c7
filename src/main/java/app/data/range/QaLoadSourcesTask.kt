/*
 * Builds an observable query over the questions for the user's current language. It wraps the
 * query so that emissions pass through the repository's mapping.
 */
package app.data.range

import app.data.question.QuestionQueryReader
import app.prefs.AppPreferences2

internal class QaLoadSourcesTask(
    private val repository: FeedbackRepository
) {
    suspend fun run(): MappedQaFlow {
        val dao = repository.feedbackSender
        val prefs = repository.appPreferences as AppPreferences2
        val languageId = app.locale.languageIdOf(prefs.language.code)

        val pagingSourceFactory = QuestionQueryReader(languageId, 1, dao)
        // Room re-runs the reader whenever the citations or questions tables change, so an edit to
        // either table produces a new emission.
        val pager = androidx.room.coroutines.createFlow(
            dao.database,
            true,
            arrayOf("citations", "questions"),
            pagingSourceFactory
        )

        return MappedQaFlow(pager, repository, 0)
    }
}
