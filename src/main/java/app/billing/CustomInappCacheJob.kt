package app.billing

import android.os.Bundle
import app.analytics.AnalyticsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class CustomInappCacheJob(private val repository: BillingRepository) {
    suspend fun run(scope: CoroutineScope) {
        // Suspends until the analytics job has its manager, then logs this event once.
        val job = repository.tracker.analyticsFlow.first() as AnalyticsManager
        job.analytics.logEvent("custom_inapp_purcache_2", Bundle())
    }
}
