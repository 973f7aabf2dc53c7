/*
 * Suspends until the repository's status flow emits, then returns that first value unchanged.
 */
package app.billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class AwaitUnitJob(private val repository: BillingRepository) {
    suspend fun run(scope: CoroutineScope): kotlin.Any? {
        val statusFlow = repository.statusFlow
        return statusFlow.first()
    }
}
