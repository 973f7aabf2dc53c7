/*
 * Grants the premium entitlement for one purchase by checking its first product against the
 * repository's known SKUs, marking premium loaded, refreshing purchases, disabling further buying
 * of every SKU and signalling billing ready. An unknown SKU instead clears the purchase state,
 * posts an error and marks billing not ready.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.billing2.PremiumInfo

internal class DisburseEntitlementJob(private val purchase: Purchase, private val repository: BillingRepository) {
    suspend fun run(scope: CoroutineScope) {
        val localDb = repository.localDb
        // Only the first product is checked; any further products in the purchase are ignored.
        val sku = if (purchase.products.isEmpty()) {
            ""
        } else {
            purchase.products[0]
        }

        if (!repository.skus.contains(sku)) {
            val msg = "unknown SKU:$sku"
            Log.e("BillingRepository", "disburseNonConsumableEntitlement $msg")
            repository.handlePurchase(null, false)
            repository.billingErrors.postValue(msg)
            repository.billingReady.postValue(false)
            return
        }
        val augmentedSkuDetails = PremiumInfo(true)
        localDb.entitlementDao().setLoaded(augmentedSkuDetails)
        // refreshPurchases runs before handlePurchase, and its result decides whether the cache
        // event and table refresh below happen.
        val result = repository.refreshPurchases()
        repository.handlePurchase(purchase, true)
        for (item in repository.skus) {
            localDb.augmentedSkuDetailsDao().updateCanPurchase(item, false)
        }
        repository.billingReady.postValue(true)
        // The cache event fires and the purchase list is read again only when refreshPurchases returns false.
        if (!result) {
            repository.scope.launch(repository.ioDispatcher) { CustomInappCacheJob(repository).run(this) }

            localDb.invalidationTracker.refresh("purchase_table")
        }
    }
}
