/*
 * Implements both premium_info writes as blocking calls through performBlocking. One stores a row
 * through the insert adapter, and the other deletes every row with a prepared statement.
 */
package com.core.billing.localdb

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.billing2.PremiumInfo
import app.content.db.EntityInsertAdapter

/**
 * premium_info on Room (insert: EntityInsertAdapter 12, INSERT OR REPLACE).
 */
class EntitlementDao_Impl(private val database: RoomDatabase) : EntitlementDao {
    /**
     * One adapter instance serves every setLoaded call.
     */
    private val insertAdapter = EntityInsertAdapter(12)

    override fun setLoaded(premiumInfo: PremiumInfo) {
        performBlocking(database, false, true) { connection ->
            insertAdapter.insert(connection, premiumInfo)
        }
    }

    override fun deleteAll() {
        performBlocking(database, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM premium_info")
            // The statement is closed in finally, so it is released even when step throws.
            try {
                statement.step()
            } finally {
                statement.close()
            }
        }
    }
}
