package com.core.billing.localdb

import androidx.room.RoomDatabase

/**
 * The purchases database ("purchase_db"): SKU details with whether each can still be bought
 * (AugmentedSkuDetails), the store's purchases (purchase_table) and the premium entitlement
 * (premium_info). LocalBillingDb_Impl is the Room implementation.
 */
abstract class LocalBillingDb : RoomDatabase() {
    abstract fun augmentedSkuDetailsDao(): AugmentedSkuDetailsDao

    abstract fun purchaseDao(): PurchaseDao

    abstract fun entitlementDao(): EntitlementDao
}
