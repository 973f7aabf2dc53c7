/*
 * Stores one SkuDetails through the augmented SKU details DAO. DelegatingCallback launches one of
 * these per returned product.
 */
package app.billing

import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.CoroutineScope

internal class SaveSkuDetailsJob(private val repository: BillingRepository, private val skuDetails: SkuDetails) {
    suspend fun run(scope: CoroutineScope) {
        val distributionRepository = repository.localDb.augmentedSkuDetailsDao()
        distributionRepository.save(skuDetails)
    }
}
