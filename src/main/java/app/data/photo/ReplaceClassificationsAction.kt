/*
 * Suspends with the raw continuation and hands it, with the store, entity and list, to a helper.
 * That helper either returns the result at once or resumes the caller later.
 */
package app.data.photo

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ReplaceClassificationsAction(
    private val dao: RecommendationStore,
    private val entity: DalriDex,
    private val classifications: List<EntityClassification>
) {

    suspend operator fun invoke() {
        suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
            io.sentry.config.a_2.v0(dao, entity, classifications, cont)
        }
    }
}
