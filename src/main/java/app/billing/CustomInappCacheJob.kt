package app.billing

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class CustomInappCacheJob(private val repository: BillingRepository) {
    suspend fun run(scope: CoroutineScope) {
        // Suspends until the config job flow emits, then logs this event once.
        val job = repository.config.job.first()
        job.analytics.logBundle(Bundle(), "custom_inapp_purcache_2")
    }
}
