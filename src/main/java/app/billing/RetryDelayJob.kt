/*
 * Waits the current retry delay, then doubles it for the next attempt. It restarts the billing
 * connection only if a client exists and is not ready.
 */
package app.billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class RetryDelayJob(private val repository: BillingRepository) {
    suspend fun run(scope: CoroutineScope) {
        delay(repository.retryDelay)
        repository.retryDelay *= 2
        val client = repository.billingClient
        if (client != null) {
            val ready = client.isReady()
            if (!ready) {
                client.startConnection(repository)
            }
        }
    }
}
