/*
 * Builds the Room database behind LocalBillingDb over three tables: AugmentedSkuDetails,
 * purchase_table and premium_info. Room calls the create methods to get its open delegate,
 * invalidation tracker and migration setup. The DAO getters hand out one shared instance each,
 * built on first use. Once the connection is open, the open delegate calls
 * initInvalidationTracker, and from then on writes to the three tables reach the flows that watch
 * them.
 */
package com.core.billing.localdb

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.billing2.AugmentedSkuDetailsRepository
import app.collection.SchemaOpenDelegate
import kotlin.reflect.KClass

/**
 * The Room implementation of LocalBillingDb (schema: SchemaOpenDelegate's billing branch, id 3).
 */
class LocalBillingDb_Impl : LocalBillingDb() {
    /**
     * lazy's default synchronized mode builds each DAO only once, even if threads ask at the same
     * time, so all callers share it.
     */
    private val augmentedSkuDetailsDaoLazy = lazy { AugmentedSkuDetailsRepository(this) }

    private val purchaseDaoLazy = lazy { PurchaseDao_Impl(this) }

    private val entitlementDaoLazy = lazy { EntitlementDao_Impl(this) }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        // The schema has no auto-migrations, so this list is empty.
        return ArrayList()
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // The two empty maps mean there are no shadow tables and no views. A table missing from
        // this list would never refresh its flows, so new tables must be added here and in
        // clearAllTables.
        return InvalidationTracker(
            this,
            LinkedHashMap(),
            LinkedHashMap(),
            "AugmentedSkuDetails",
            "purchase_table",
            "premium_info",
        )
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        return SchemaOpenDelegate(this)
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return LinkedHashSet()
    }

    override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        // Maps each DAO type to the type converters it needs; all three need none.
        val m = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        m[AugmentedSkuDetailsDao::class] = emptyList()
        m[PurchaseDao::class] = emptyList()
        m[EntitlementDao::class] = emptyList()
        return m
    }

    override fun augmentedSkuDetailsDao(): AugmentedSkuDetailsDao = augmentedSkuDetailsDaoLazy.value

    override fun purchaseDao(): PurchaseDao = purchaseDaoLazy.value

    override fun entitlementDao(): EntitlementDao = entitlementDaoLazy.value

    override fun clearAllTables() {
        // false tells Room there are no foreign keys to handle while it deletes the rows of these
        // three tables.
        performClear(false, "AugmentedSkuDetails", "purchase_table", "premium_info")
    }

    /**
     * Called by the open delegate once the connection is open.
     */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }
}
