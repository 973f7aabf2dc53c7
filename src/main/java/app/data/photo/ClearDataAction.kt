package app.data.photo

import app.content.db.SwitchLambda

// Runs the work on the database in a blocking write transaction.
class ClearDataAction(
    private val dao: RecommendationStore,
    private val block: UserFeedback
) {

    suspend operator fun invoke() {
        // The work is SwitchLambda kind 5, capturing this store and block.
        kotlin.jvm.internal.m_2.b0(dao.db, false, true, SwitchLambda(5, dao, block))
    }
}
