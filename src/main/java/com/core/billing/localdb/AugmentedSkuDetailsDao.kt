package com.core.billing.localdb

import app.billing2.AugmentedSkuDetails
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.Flow

/**
 * The AugmentedSkuDetails table: one row per SKU, with the store's details and canPurchase.
 */
interface AugmentedSkuDetailsDao {
    /** The in-app SKUs, again after each change of the table. */
    fun getAugmentedSkuFlow(): Flow<List<AugmentedSkuDetails>>

    fun findBySku(sku: String): AugmentedSkuDetails?

    /** Sets canPurchase for sku, adding a row with only the sku when there is none. */
    fun updateCanPurchase(sku: String, canPurchase: Boolean)

    /** Stores the store's details of a SKU; an existing row keeps its canPurchase, a new one gets true. */
    fun save(skuDetails: SkuDetails)
}
