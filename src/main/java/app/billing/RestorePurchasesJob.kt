/*
 * Rebuilds local purchase state from a set of purchases. It clears stored entitlements and
 * purchases and reopens every SKU for buying. It then stores purchased and pending ones and grants
 * entitlements for verified purchases. Unacknowledged verified purchases are acknowledged first
 * and granted only on an OK reply. An empty set clears the purchase state and still signals
 * billing ready.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.IOException

internal class RestorePurchasesJob(private val repository: BillingRepository, private val purchases: Set<Purchase>) {
    suspend fun run(scope: CoroutineScope) {
        val localDb = repository.localDb
        // Clearing first means SKUs missing from the set lose their entitlement.
        // DisburseEntitlementJob later sets canPurchase back to false once a grant runs.
        localDb.entitlementDao().deleteAll()
        localDb.purchaseDao().deleteAll()
        for (item in repository.skus) {
            localDb.augmentedSkuDetailsDao().updateCanPurchase(item, true)
        }
        if (purchases.isNotEmpty()) {
            val verified = mutableListOf<Purchase>()
            val verifiedAndStored = mutableListOf<Purchase>()
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    try {
                        // A false result drops the purchase silently. An IOException is logged and
                        // that purchase skipped.
                        if (BillingRepository.verifyPurchase(repository, purchase)) {
                            verified.add(purchase)
                            verifiedAndStored.add(purchase)
                        }
                    } catch (e: IOException) {
                        val skus = purchase.products.joinToString(", ")
                        Log.e("BillingRepository", "Can't verify purchase products: $skus", e)
                    }
                } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    // Pending purchases are stored but never verified or granted. Any other state
                    // is neither stored nor granted.
                    verifiedAndStored.add(purchase)
                }
            }
            val distributionRepository = localDb.purchaseDao()
            distributionRepository.saveAll(verifiedAndStored)

            for (purchase in verified) {
                if (purchase.isAcknowledged) {
                    // Each grant runs in its own coroutine, so this loop does not wait for any
                    // grant to finish.
                    repository.scope.launch {
                        DisburseEntitlementJob(purchase, repository).run(this)
                    }
                } else {
                    val params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    repository.billingClient!!.acknowledgePurchase(params) { billingResult ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            repository.scope.launch {
                                DisburseEntitlementJob(purchase, repository).run(this)
                            }
                        }
                    }
                }
            }
        } else {
            repository.handlePurchase(null, false)
            repository.billingReady.postValue(true)
        }
    }
}
