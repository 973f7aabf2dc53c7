package com.core.billing.localdb

import app.billing2.PurchaseWrapper
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow

/**
 * purchase_table: the purchases the store reported, each kept as its JSON and signature.
 */
interface PurchaseDao {
    /** The stored purchases, again after each change of the table. */
    fun getLiveData(): Flow<List<PurchaseWrapper>>

    fun saveAll(purchases: List<Purchase>)

    fun deleteAll()
}
