package app.billing

import android.util.Log
import com.android.billingclient.api.Purchase
import events.FlowSourceEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.billing2.AugmentedSkuDetailsRepository

internal class DisburseEntitlementJob(private val purchase: Purchase, private val repository: BillingRepository) {
    suspend fun run(scope: CoroutineScope) {
        val localDb = repository.localDb
        // Only the first product decides the entitlement; any further products are ignored.
        val sku = if (purchase.products.isEmpty()) {
            ""
        } else {
            purchase.products[0]
        }

        // An unknown SKU clears the purchase state, reports the error and marks billing not ready.
        if (!repository.skus.contains(sku)) {
            val msg = "unknown SKU:$sku"
            Log.e("BillingRepository", "disburseNonConsumableEntitlement $msg")
            repository.handlePurchase(null, false)
            repository.billingErrors.tryEmit(msg)
            repository.billingReady.tryEmit(false)
            return
        }
        val augmentedSkuDetails = AugmentedSkuDetailsRepository(true)
        localDb.entitlementDao().setLoaded(augmentedSkuDetails)
        val result = repository.refreshPurchases()
        repository.handlePurchase(purchase, true)
        // Every known SKU becomes non-purchasable, not only the one bought.
        for (item in repository.skus) {
            localDb.skuDetailsDao().updateCanPurchase(item, false)
        }
        repository.billingReady.tryEmit(true)
        // The cache event and purchase event fire only when refreshPurchases returns false.
        if (!result) {
            repository.scope.launch(repository.ioDispatcher) { CustomInappCacheJob(repository).run(this) }

            repository.purchaseLiveData.emit(FlowSourceEvent())
        }
    }
}
